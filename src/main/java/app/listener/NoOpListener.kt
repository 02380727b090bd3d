/*
 * Implements `Listener` with no members of its own.
 */
package app.listener

import app.main.adapter.Listener

class NoOpListener : Listener {}

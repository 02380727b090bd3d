/*
 * Class annotation carrying an integer item type that can be read by reflection at runtime.
 */
package app.main.adapter

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ItemType(val value: Int)

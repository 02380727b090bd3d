/*
 * Adds nothing to androidx FileProvider; all behavior is inherited unchanged.
 */
package cn.nortarix.jzks;

import androidx.core.content.FileProvider;

public class QidianFileProvider extends FileProvider {
}

/*
 * Holder for a selectable entry's id, name, type and count, which default to zero or empty.
 */
package cn.nortarix.jzks.bean

class SelectItemBean {
    var id: Int = 0
    var name: String = ""
    var type: String = ""
    var count: Int = 0
}

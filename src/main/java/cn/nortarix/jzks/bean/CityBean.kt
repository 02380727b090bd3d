/*
 * Plain holder for a city's name, short name, pinyin and initials, all empty by default.
 */
package cn.nortarix.jzks.bean

class CityBean {
    var name: String = ""
    var short_name: String = ""
    var pinyin: String = ""
    var initials: String = ""
}

/*
 * Holder for an exam score and date. Its type starts at 2 unless it is set.
 */
package cn.nortarix.jzks.bean

class ExamResultBean {
    var score: Int = 0
    var date: String = ""
    var type: Int = 2
}

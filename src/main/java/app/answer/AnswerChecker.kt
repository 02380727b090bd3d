/*
 * Turns a chosen answer into letter text and compares it with the CONSTANTS.CORRECT_ANSWERS entry
 * at the item's answerIndex.
 */
package app.answer

import app.core.worker.config.CONSTANTS
import quiz.app.common.bean.ClickableItem

object AnswerChecker {

    class Result(val isRight: Boolean)

    /**
     * True for a null or empty string.
     */
    fun isEmpty(s: String?): Boolean {
        return s.isNullOrEmpty()
    }

    /**
     * The selected options as one answer text: letters sorted and joined, e.g. ["C","A"] gives "AC".
     */
    fun joinAnswer(selected: List<String>?): String {
        // Sorting makes tap order irrelevant, so ["C","A"] and ["A","C"] both give "AC".
        return selected?.sorted()?.joinToString("") ?: ""
    }

    /**
     * Grades a choice against the item's answer. "R" commits a multiple choice and grades the
     * options held at position in answers; any other answer is a single option.
     */
    fun grade(item: ClickableItem, answer: String, position: Int, answers: MutableMap<Int, MutableList<String>>): Result {
        // If no options are held at position, the text is "". No answer code equals "", so the
        // choice grades as wrong.
        val given = if (answer == "R") joinAnswer(answers[position]) else answer
        return Result(given == CONSTANTS.CORRECT_ANSWERS[item.answerIndex])
    }
}

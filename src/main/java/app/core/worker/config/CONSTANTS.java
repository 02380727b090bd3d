/*
 * Maps each answer code to its letter text; a question holds the code as answerIndex. Index 0 is
 * "A" and index 5 is "AC", and the list rejects changes.
 */
package app.core.worker.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CONSTANTS {

    /**
     * Answer code to answer text. Single choice and true/false (A 正确, B 错误) use the single
     * letters; multiple choice uses the sorted letter sets.
     */
    public static final List<String> CORRECT_ANSWERS = Collections.unmodifiableList(Arrays.asList(
            "A", "B", "C", "D",
            "AB", "AC", "AD", "BC", "BD", "CD",
            "ABC", "ABD", "ACD", "BCD",
            "ABCD"));
}

/*
 * Checks the arithmetic problems the game generates. Each TransportDate round must hold ten
 * problems whose operands fit that difficulty's range, and checkpoint problems from
 * CheckPointsDate are drawn for levels 0 to 100. Problems are random, so each round is drawn 30
 * times per difficulty and each level 30 times. Every problem then goes through checkAnswers,
 * which recomputes the value from the operands and checks the options, the text form and answer
 * selection.
 */
package com.telsarel.suansuan.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Vector;

/** A round's problems (TransportDate, by difficulty) and the checkpoint problems: options and answers. */
public class MathProTest
{
    @Test
    public void roundProblemsByDifficulty()
    {
        // Upper bound per difficulty, applied to the sum for addition and to the minuend for
        // subtraction; at difficulty 1, 30+20 passes but 30+25 fails.
        int[] ranges = {10, 50, 100};
        for (int difficulty = 0; difficulty < 3; difficulty++)
        {
            for (int round = 0; round < 30; round++)
            {
                Vector<MathPro> problems = new TransportDate(0, difficulty, 0).getProblems();
                assertEquals(10, problems.size());
                for (MathPro problem : problems)
                {
                    String at = "difficulty " + difficulty + ": " + problem;
                    int a = problem.operandA, b = problem.operandB;
                    assertTrue(at, a >= 1 && b >= 1);
                    // Operators 2 and 3 pass only at difficulty 2. Both factors must be at most 8,
                    // and a division must be exact with a divisor up to 9 and a quotient up to 9,
                    // as in 72/8.
                    boolean inRange = problem.operator == 0 ? a + b <= ranges[difficulty]
                        : problem.operator == 1 ? a >= b && a <= ranges[difficulty]
                        : difficulty == 2 && (problem.operator == 2 ? a <= 8 && b <= 8
                        : b <= 9 && a <= 9 * b && a % b == 0);
                    assertTrue(at, inRange);
                    checkAnswers(at, problem);
                }
            }
        }
        // A saved round keeps its list; none makes a new one.
        Vector<MathPro> saved = new Vector<>();
        assertSame(saved, new TransportDate(1, 2, 15, saved).getProblems());
        assertEquals(10, new TransportDate(1, 2, 15, null).getProblems().size());
    }

    @Test
    public void checkpointProblems()
    {
        for (int level = 0; level <= 100; level++)
        {
            for (int draw = 0; draw < 30; draw++)
            {
                MathPro problem = new CheckPointsDate(level).getProblem();
                checkAnswers("level " + level + ": " + problem, problem);
            }
        }
    }

    /** The value sits at correctIndex, the three options differ, only it is right. */
    private static void checkAnswers(String at, MathPro problem)
    {
        int a = problem.operandA, b = problem.operandB;
        // The b == 0 guard is needed because all four entries are computed while the array is
        // built, whatever the operator.
        int value = new int[] {a + b, a - b, a * b, b == 0 ? -1 : a / b}[problem.operator];
        int[] options = problem.answers;
        assertTrue(at, problem.isValid());
        assertEquals(at, value, options[problem.correctIndex]);
        assertTrue(at, options[0] >= 0 && options[1] >= 0 && options[2] >= 0);
        assertNotEquals(at, options[0], options[1]);
        assertNotEquals(at, options[0], options[2]);
        assertNotEquals(at, options[1], options[2]);
        assertEquals(at, a + "+-*/".substring(problem.operator, problem.operator + 1) + b,
            problem.toString());
        for (int i = 0; i < 3; i++)
        {
            assertEquals(at, i == problem.correctIndex, problem.selectAnswer(i));
            // After selectAnswer(i), checkAnswer must judge the option just chosen.
            assertEquals(at, i == problem.correctIndex, problem.checkAnswer());
            assertTrue(at, problem.toString().endsWith("=" + options[i]));
        }
    }
}

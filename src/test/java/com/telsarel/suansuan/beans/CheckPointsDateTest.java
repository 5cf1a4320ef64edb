/*
 * Checks CheckPointsDate for levels 0 to 100. For each level the test derives the time limit, the
 * number range and whether the operator must multiply or divide, then builds 30 instances and
 * checks each problem against them. Levels -1 and 101 must give no problem and a limit of -1.
 */
package com.telsarel.suansuan.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checkpoint level table: each level's number range, operators and time limit. */
@RunWith(RobolectricTestRunner.class)
public class CheckPointsDateTest
{
    /** Time limit per level 0 to 100: '-' none, 'F' 15 s, 'T' 10 s, else seconds. */
    private static final String LIMITS = "-----F----5" + "----F----5" + "----F----5"
        + "5555555555" + "---------5" + "----F----5" + "---------5" + "TTTTTTTTTT"
        + "----T----5" + "555555555" + "2";

    @Test
    public void levelTable()
    {
        for (int level = 0; level <= 100; level++)
        {
            char limit = LIMITS.charAt(level);
            // Examples: level 0 is '-', giving -1; level 5 is 'F', giving 15; level 10 is '5',
            // giving 5. The eleven pieces of LIMITS add up to 101 characters.
            int expected = limit == '-' ? -1 : limit == 'F' ? 15 : limit == 'T' ? 10 : limit - '0';
            // Bands of ten levels end at 10, 20, ...; from 61 on, even levels multiply or divide.
            int band = (level - 1) / 10;
            // Java integer division puts level 0 and level 10 both in band 0, and level 11 in band
            // 1. Band 4 (levels 41 to 50) is all multiply or divide; level 62 is as well, level 63
            // is not.
            boolean mulDiv = band == 4 || level > 60 && level % 2 == 0;
            // Levels 0 to 10 and 31 to 50 use 0 to 10; 11 to 20 use 10 to 20; 21 to 30 use 20 to
            // 50; 51 to 80 use 50 to 100, or 10 to 100 when mulDiv; 81 to 100 use 100 to 999, or
            // 10 to 999.
            int[] range = level <= 10 || band == 3 || band == 4 ? new int[] {0, 10}
                : band == 1 ? new int[] {10, 20} : band == 2 ? new int[] {20, 50}
                : band < 8 ? new int[] {mulDiv ? 10 : 50, 100} : new int[] {mulDiv ? 10 : 100, 999};
            for (int draw = 0; draw < 30; draw++)
            {
                CheckPointsDate data = new CheckPointsDate(level);
                MathPro problem = data.getProblem();
                String at = "level " + level + ": " + problem;
                assertEquals(at, expected, data.getTimeLimit());
                assertEquals(at, mulDiv, problem.operator >= 2);
                // Operator 2 caps operands at 99: level 90 allows 10 to 999, but operator 2 only
                // 10 to 99.
                int max = problem.operator == 2 ? Math.min(range[1], 99) : range[1];
                assertTrue(at, problem.operandA >= range[0] && problem.operandA <= max);
                assertTrue(at, problem.operandB >= range[0] && problem.operandB <= max);
            }
        }
        // Levels just outside 0 to 100.
        for (int level : new int[] {-1, 101})
        {
            CheckPointsDate data = new CheckPointsDate(level);
            assertNull(data.getProblem());
            assertEquals(-1, data.getTimeLimit());
        }
    }
}

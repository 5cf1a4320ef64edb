/*
 * Maps a level number from 0 to 100 to one generated MathPro problem and a time limit. The
 * constructor calls loadLevel, which picks a number range, an operator family (0 for addition or
 * subtraction, 1 for multiplication or division) and a limit for that level. It builds the problem
 * through MathPro.createInRange and keeps both results in fields read by getProblem and
 * getTimeLimit. Each call to loadLevel draws a new random problem and overwrites both fields.
 */
package com.telsarel.suansuan.beans;

public class CheckPointsDate
{

    /**
     * m_problem is cleared and timeLimit set to -1 first, so a level outside 0 to 100 leaves a
     * null problem and no limit.
     */
    public CheckPointsDate(int level)
    {
        m_problem = null;
        timeLimit = -1;
        m_problem = loadLevel(level);
    }

    public MathPro getProblem()
    {
        return m_problem;
    }

    // Picks the number range, operator type and time limit for the given level
    public MathPro loadLevel(int level)
    {
        // Early levels come in blocks of ten: most have no limit (-1), the fifth gets 15 and the
        // tenth gets 5. For example, level 25 draws addition or subtraction from 20 to 50 with a
        // limit of 15, and level 30 uses the same range with 5. Later blocks change the pattern
        // case by case.
        switch(level)
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 6:
        case 7:
        case 8:
        case 9:
            m_problem = (new MathPro()).createInRange(0, 10, 0);
            timeLimit = -1;
            break;

        case 5:
            m_problem = (new MathPro()).createInRange(0, 10, 0);
            timeLimit = 15;
            break;

        case 10:
            m_problem = (new MathPro()).createInRange(0, 10, 0);
            timeLimit = 5;
            break;

        case 11:
        case 12:
        case 13:
        case 14:
        case 16:
        case 17:
        case 18:
        case 19:
            m_problem = (new MathPro()).createInRange(10, 20, 0);
            timeLimit = -1;
            break;

        case 15:
            m_problem = (new MathPro()).createInRange(10, 20, 0);
            timeLimit = 15;
            break;

        case 20:
            m_problem = (new MathPro()).createInRange(10, 20, 0);
            timeLimit = 5;
            break;

        case 21:
        case 22:
        case 23:
        case 24:
        case 26:
        case 27:
        case 28:
        case 29:
            m_problem = (new MathPro()).createInRange(20, 50, 0);
            timeLimit = -1;
            break;

        case 25:
            m_problem = (new MathPro()).createInRange(20, 50, 0);
            timeLimit = 15;
            break;

        case 30:
            m_problem = (new MathPro()).createInRange(20, 50, 0);
            timeLimit = 5;
            break;

        // Levels 31 to 40 go back to the range 0 to 10, but every one has a limit of 5.
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
            m_problem = (new MathPro()).createInRange(0, 10, 0);
            timeLimit = 5;
            break;

        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
            // Type 1 switches to multiplication or division; levels 41 to 49 are untimed and 50
            // gets 5.
            m_problem = (new MathPro()).createInRange(0, 10, 1);
            timeLimit = -1;
            break;

        case 50:
            m_problem = (new MathPro()).createInRange(0, 10, 1);
            timeLimit = 5;
            break;

        case 51:
        case 52:
        case 53:
        case 54:
        case 56:
        case 57:
        case 58:
        case 59:
            m_problem = (new MathPro()).createInRange(50, 100, 0);
            timeLimit = -1;
            break;

        case 55:
            m_problem = (new MathPro()).createInRange(50, 100, 0);
            timeLimit = 15;
            break;

        case 60:
            m_problem = (new MathPro()).createInRange(50, 100, 0);
            timeLimit = 5;
            break;

        // From 61 to 70, odd levels draw addition or subtraction from 50 to 100 and even levels
        // multiplication or division from 10 to 100; only 70 has a limit, 5.
        case 61:
        case 63:
        case 65:
        case 67:
        case 69:
            m_problem = (new MathPro()).createInRange(50, 100, 0);
            timeLimit = -1;
            break;

        case 62:
        case 64:
        case 66:
        case 68:
            m_problem = (new MathPro()).createInRange(10, 100, 1);
            timeLimit = -1;
            break;

        case 70:
            m_problem = (new MathPro()).createInRange(10, 100, 1);
            timeLimit = 5;
            break;

        // Levels 71 to 80 repeat that odd and even split with a limit of 10 on every level.
        case 71:
        case 73:
        case 75:
        case 77:
        case 79:
            m_problem = (new MathPro()).createInRange(50, 100, 0);
            timeLimit = 10;
            break;

        case 72:
        case 74:
        case 76:
        case 78:
        case 80:
            m_problem = (new MathPro()).createInRange(10, 100, 1);
            timeLimit = 10;
            break;

        // Levels 81 to 90 move to addition and subtraction from 100 to 999 on odd levels and to
        // multiplication or division from 10 to 999 on even ones. Level 85 has a limit of 10 and
        // 90 has 5; the rest are untimed. createInRange caps multiplication operands at 99.
        case 81:
        case 83:
        case 87:
        case 89:
            m_problem = (new MathPro()).createInRange(100, 999, 0);
            timeLimit = -1;
            break;

        case 82:
        case 84:
        case 86:
        case 88:
            m_problem = (new MathPro()).createInRange(10, 999, 1);
            timeLimit = -1;
            break;

        case 85:
            m_problem = (new MathPro()).createInRange(100, 999, 0);
            timeLimit = 10;
            break;

        case 90:
            m_problem = (new MathPro()).createInRange(10, 999, 1);
            timeLimit = 5;
            break;

        // Levels 91 to 99 keep that odd and even split with a limit of 5 each.
        case 91:
        case 93:
        case 95:
        case 97:
        case 99:
            m_problem = (new MathPro()).createInRange(100, 999, 0);
            timeLimit = 5;
            break;

        case 92:
        case 94:
        case 96:
        case 98:
            m_problem = (new MathPro()).createInRange(10, 999, 1);
            timeLimit = 5;
            break;

        // Level 100, the last, has the smallest limit, 2.
        case 100:
            m_problem = (new MathPro()).createInRange(10, 999, 1);
            timeLimit = 2;
            break;

        // Unknown levels change nothing, so both fields keep their previous values.
        default:
            break;
        }
        return m_problem;
    }

    /**
     * -1 means no limit; otherwise loadLevel sets 2, 5, 10 or 15.
     */
    public int getTimeLimit()
    {
        return timeLimit;
    }

    private MathPro m_problem;
    private int timeLimit;
}

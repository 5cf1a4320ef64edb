/*
 * Holds one multiple-choice arithmetic question: two operands, an operator code (0 add, 1
 * subtract, 2 multiply, 3 divide), three answer choices, the index of the correct choice and the
 * player's chosen index, with -1 marking any unset value. createInRange and createByLevel (through
 * createProblem) draw operands under per-operator rules, then call placeAnswer on the new object.
 * placeAnswer computes the result, puts it in a random slot and fills the other two slots with
 * near-miss values. selectAnswer and checkAnswer compare the chosen index with correctIndex;
 * isValid, getHintType, applyProp and toString read or adjust the stored state.
 */
package com.telsarel.suansuan.beans;

import com.telsarel.suansuan.utils.Logger;
import com.telsarel.suansuan.utils.OperationUtils;
import com.telsarel.suansuan.utils.RandomUtils;

import java.util.Random;

public class MathPro
{

    public int operandA;
    public int operandB;
    public int operator;
    /**
     * Three choices once placeAnswer has run; null before that.
     */
    public int answers[];
    /**
     * Slot of the true result in answers, set by placeAnswer; -1 until then.
     */
    public int correctIndex;
    /**
     * Choice the player made, -1 when none; TransportDate.cleanMahtProList resets it to -1.
     */
    public int selectedIndex;

    public MathPro()
    {
        operandA = -1;
        operandB = -1;
        operator = -1;
        correctIndex = -1;
        selectedIndex = -1;
    }

    // Puts the correct result into a random slot and fills the other two with near-miss values
    public int placeAnswer()
    {
        // The array is made once and reused, so later calls overwrite its slots.
        if(answers == null)
            answers = new int[3];
        Random random = new Random();
        int slot = random.nextInt(3);
        // If the operator is still -1, the default case stores -1 and the near-miss step is
        // skipped, leaving the other slots as they were.
        switch(operator)
        {
        case 0:
            answers[slot] = operandA + operandB;
            break;

        case 1:
            answers[slot] = operandA - operandB;
            break;

        case 2:
            answers[slot] = operandA * operandB;
            break;

        case 3:
            answers[slot] = operandA / operandB;
            break;

        default:
            answers[slot] = -1;
            break;
        }
        int answer = answers[slot];
        if(answer != -1)
        {
            // Example: answer 37 gives ones 7 and tens 3, so wrongA is 30 plus a draw from
            // randomExcluding(-1, 9, 7), which is never 37 itself.
            int ones = answer % 10;
            int tens = answer / 10;
            int wrongA = tens * 10 + randomExcluding(-1, 9, ones);
            int wrongB;
            // A tens value from 1 to 8 moves up one ten and keeps ones and hundreds, so 37 becomes
            // 47. tens is answer / 10, so three-digit answers have tens of at least 10 and take
            // the next branch.
            if(tens > 0 && tens < 9)
            {
                wrongB = ones + ((tens + 1) * 10 + (answer / 100) * 100);
            } else
            if(tens >= 9)
            {
                // With nine or more tens, the tens digit drops by one while hundreds and ones
                // stay: 95 gives 85 and 153 gives 143.
                wrongB = ones + ((answer / 100) * 100 + (answer % 100 / 10 - 1) * 10);
            } else
            {
                // Single-digit answers have no tens to shift, so wrongB is drawn from
                // randomExcluding(-1, 9, wrongA) and redrawn while it equals the answer, keeping
                // it apart from both.
                do
                    wrongB = randomExcluding(-1, 9, wrongA);
                while(wrongB == answer);
            }
            // The two near misses fill the slots other than the true one, in order.
            if(slot == 0)
            {
                answers[1] = wrongA;
                answers[2] = wrongB;
            } else
            if(slot == 1)
            {
                answers[0] = wrongA;
                answers[2] = wrongB;
            } else
            if(slot == 2)
            {
                answers[0] = wrongA;
                answers[1] = wrongB;
            }
            Logger.log("CheckPointer", "\u968F\u673A\u6DF7\u6DC6\u7B54\u6848\uFF1A" + answer + " " + wrongA + "  " + wrongB);
        }
        // correctIndex always matches the slot used, even when the operator was unset.
        correctIndex = slot;
        return slot;
    }

    /**
     * Draws from RandomUtils.randomBetween(min, max) until the value differs from excluded; the
     * loop never ends if the range holds only that value.
     */
    public int randomExcluding(int min, int max, int excluded)
    {
        int value;
        do
            value = RandomUtils.randomBetween(min, max);
        while(value == excluded);
        return value;
    }

    /**
     * The operator comes from RandomUtils.randomOperator(mode), and each branch redraws operands
     * until they meet that operator's rule. The operand values go on the new object m, not on this
     * one.
     */
    public MathPro createProblem(int range, int mode)
    {
        MathPro m = new MathPro();
        String op = RandomUtils.randomOperator(mode);
        if(op.equals("+"))
        {
            int first;
            int second;
            // Sums above range are redrawn, so with range 10 a pair of 6 and 7 is rejected.
            do
            {
                first = RandomUtils.randomOneTo(range);
                second = RandomUtils.randomOneTo(range);
            } while(first + second > range);
            m.operandA = first;
            m.operandB = second;
            m.operator = 0;
            correctIndex = placeAnswer();
            m.correctIndex = RandomUtils.randomZeroToTwo();
        } else
        if(op.equals("-"))
        {
            int first;
            int second;
            // Subtraction keeps first at least as large as second, so the result is never
            // negative.
            do
            {
                first = RandomUtils.randomOneTo(range);
                second = RandomUtils.randomOneTo(range);
            } while(first < second);
            m.operandA = first;
            m.operandB = second;
            m.operator = 1;
            correctIndex = placeAnswer();
            m.correctIndex = RandomUtils.randomZeroToTwo();
        } else
        if(op.equals("*"))
        {
            // Products ignore range: both factors come from randomOneTo(8).
            int first = RandomUtils.randomOneTo(8);
            int second = RandomUtils.randomOneTo(8);
            m.operandA = first;
            m.operandB = second;
            m.operator = 2;
            correctIndex = placeAnswer();
            m.correctIndex = RandomUtils.randomZeroToTwo();
        } else
        if(op.equals("/"))
        {
            int first;
            int second;
            // Division pairs are redrawn until OperationUtils.isDigitFactor accepts them.
            do
            {
                first = RandomUtils.randomOneTo(range);
                second = RandomUtils.randomOneTo(range);
            } while(!OperationUtils.isDigitFactor(first, second));
            m.operandA = first;
            m.operandB = second;
            m.operator = 3;
            correctIndex = placeAnswer();
            m.correctIndex = RandomUtils.randomZeroToTwo();
        }
        // placeAnswer on m builds its choices and sets its correctIndex last, replacing the random
        // index set in the branch.
        m.placeAnswer();
        return m;
    }

    /**
     * Records the choice even when it is wrong, so toString can show it, and returns whether it
     * matches correctIndex.
     */
    public boolean selectAnswer(int index)
    {
        selectedIndex = index;
        return selectedIndex == correctIndex;
    }

    /**
     * RandomUtils.pickRandomIndexBelow chooses a slot from oldProps (given 9 and percent) or
     * returns -1. A chosen slot is raised by one in place, so the caller's own array changes and
     * is returned.
     */
    public int[] applyProp(int oldProps[], int percent)
    {
        Logger.log("CheckPointer", "oldProps():" + oldProps.length);
        int typeProps = RandomUtils.pickRandomIndexBelow(oldProps, 9, percent);
        Logger.log("CheckPointer", "typeProps:" + typeProps);
        if(typeProps != -1)
        {
	        ++oldProps[typeProps];
	        Logger.log("CheckPointer", "oldProps[" + typeProps + "]: " + oldProps[typeProps]);
        }
        return oldProps;
    }

    /**
     * Maps the correct slot to a hint code: slot 2 gives 0, slot 1 gives 2, and slot 0 (or an
     * unset -1) gives 1.
     */
    public int getHintType()
    {
        int hintType;
        if(correctIndex == 2)
            hintType = 0;
        else
        if(correctIndex == 1)
            hintType = 2;
        else
        	hintType = 1;
        return hintType;
    }

    /**
     * Ids 0 and 1 use mode 2 with ranges 10 and 50, and id 2 uses mode 4 with range 100. Any other
     * id passes a range and mode of -1 on to createProblem.
     */
    public MathPro createByLevel(int id)
    {
        int range = -1;
        int mode = -1;
        switch(id)
        {
        case 0:
            range = 10;
            mode = 2;
            break;

        case 1:
            range = 50;
            mode = 2;
            break;

        case 2:
            range = 100;
            mode = 4;
            break;
        }
        return createProblem(range, mode);
    }

    /**
     * Like createProblem, but operands come from RandomUtils.randomBetween(min, max), and type
     * picks the operator family: 0 for add or subtract, 1 for multiply or divide.
     */
    public MathPro createInRange(int min, int max, int type)
    {
        MathPro m = new MathPro();
        String op = null;
        // A type other than 0 or 1 leaves op null.
        if(type == 0)
            op = RandomUtils.randomAddOrSub();
        else
        if(type == 1)
            op = RandomUtils.randomMulOrDiv();
        if(op.equals("+"))
        {
            int first = RandomUtils.randomBetween(min, max);
            int second = RandomUtils.randomBetween(min, max);
            m.operandA = first;
            m.operandB = second;
            m.operator = 0;
            correctIndex = placeAnswer();
            m.correctIndex = RandomUtils.randomZeroToTwo();
        } else
        if(op.equals("-"))
        {
            int first;
            int second;
            // Redraws until first is at least second, so a range of 20 to 50 never gives a
            // negative result.
            do
            {
                first = RandomUtils.randomBetween(min, max);
                second = RandomUtils.randomBetween(min, max);
            } while(first < second);
            m.operandA = first;
            m.operandB = second;
            m.operator = 1;
            correctIndex = placeAnswer();
            m.correctIndex = RandomUtils.randomZeroToTwo();
        } else
        if(op.equals("*"))
        {
            // Operands above 99 are cut to 99, keeping products within isValid's limit of 100 per
            // operand.
            if(max > 99)
                max = 99;
            int first = RandomUtils.randomBetween(min, max);
            int second = RandomUtils.randomBetween(min, max);
            m.operandA = first;
            m.operandB = second;
            m.operator = 2;
            correctIndex = placeAnswer();
            m.correctIndex = RandomUtils.randomZeroToTwo();
        } else
        if(op.equals("/"))
        {
            int first;
            int second;
            // Division redraws until OperationUtils.isDivisorNotPrime accepts the pair.
            do
            {
                first = RandomUtils.randomBetween(min, max);
                second = RandomUtils.randomBetween(min, max);
            } while(!OperationUtils.isDivisorNotPrime(first, second));
            m.operandA = first;
            m.operandB = second;
            m.operator = 3;
            correctIndex = placeAnswer();
            m.correctIndex = RandomUtils.randomZeroToTwo();
        }
        m.placeAnswer();
        return m;
    }

    /**
     * Re-checks the stored selectedIndex against correctIndex; with nothing selected (-1) this is
     * false once correctIndex is set.
     */
    public boolean checkAnswer()
    {
        return selectAnswer(selectedIndex);
    }

    public boolean rollChance(int prob)
    {
        int n = RandomUtils.randomOneTo(100);
        // This is true when the drawn value (1 to 100) is at or below prob: prob times in 100.
        return n >= 0 && n <= prob;
    }

    /**
     * True once both operands and the operator are set; unlike isValid, it checks no operator
     * rule.
     */
    public boolean isSet()
    {
        return operandA != -1 && operandB != -1 && operator != -1;
    }

    /**
     * Subtraction needs operandA at least operandB, multiplication needs operands of at most 100,
     * and division needs a nonzero divisor that divides operandA exactly; an unknown operator code
     * is invalid.
     */
    public boolean isValid()
    {
        boolean returnValue = false;
        if((operandA != -1) && (operandB != -1) && (operator != -1))
        {
            returnValue = true;
            switch(operator)
            {
	            case 0:
	                break;
	
	            case 1:
	                if(operandA < operandB)
	                    returnValue = false;
	                break;
	
	            case 2:
	                if(operandA > 100 || operandB > 100)
	                    returnValue = false;
	                break;
	
	            case 3:
	                if(operandB == 0 || operandA % operandB != 0)
	                    returnValue = false;
	                break;
	
	            default:
	                returnValue = false;
	                break;
	            }
        }
       
        return returnValue;
    }

    /**
     * Builds text such as "7+3=10" when 7 and 3 are added and the chosen slot holds 10. With no
     * selection it stops at "7+3", and an unset operandA gives an empty string.
     */
    public String toString()
    {
        String out;
        if(operandA == -1)
        {
            out = "";
        } else
        {
            String operandBText;
            if(operandB == -1)
                operandBText = "";
            else
                operandBText = "" + operandB;
            String answerText;
            if(selectedIndex == -1)
                answerText = "";
            else
                answerText = "=" + answers[selectedIndex];
            switch(operator)
            {
            case 0:
                out = operandA + "+" + operandBText + answerText;
                break;

            case 1:
                out = operandA + "-" + operandBText + answerText;
                break;

            case 2:
                out = operandA + "*" + operandBText + answerText;
                break;

            case 3:
                out = operandA + "/" + operandBText + answerText;
                break;

            // An unknown operator shows operandA alone.
            default:
            	if(operandA == -1)
                    out = "";
                else
                    out = "" + operandA;
                break;
            }
        }
        return out;
    }

}

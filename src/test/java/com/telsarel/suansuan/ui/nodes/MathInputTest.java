/*
 * Runs MathInput's key handling against a table. Each row builds a fresh input, turns editing on
 * and feeds the keys through inputKey. It then compares the problem text, the result of the last
 * key and whether the input is still editing. The game is launched before any input is built and
 * closed after the whole table.
 */
package com.telsarel.suansuan.ui.nodes;

import static org.junit.Assert.assertEquals;

import com.telsarel.suansuan.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MathInput's key rules, which the problem editor's keypad rests on. */
@RunWith(RobolectricTestRunner.class)
public class MathInputTest
{
    @Test
    public void keyRules() throws Exception
    {
        GameDriver game = new GameDriver();
        game.launch();
        // Keys typed into a new editing line; what it then holds; whether the last key was taken;
        // whether the line still edits. Key codes: 0 + 1 - 2 * 3 / ('\0'...'\3'), D delete.
        Object[][] rows = {
            {"\0", "", false, true}, {"1\0\1", "1+", false, true},
            {"9999", "999", false, true}, {"1\0" + "9999", "1+999", false, true},
            {"D", "", false, true}, {"12\0" + "34D", "12+3", true, true},
            {"12\0" + "3DD", "12", true, true}, {"12DD", "", true, true},
            {"1\0=", "1+", false, true}, {"9\1" + "10=", "9-10", false, true},
            {"10\1" + "10=", "10-10", true, false}, {"101\2" + "2=", "101*2", false, true},
            {"100\2" + "100=", "100*100", true, false}, {"7\3" + "2=", "7/2", false, true},
            {"5\3" + "0=", "5/0", false, true}, {"0\3" + "5=", "0/5", true, false},
            {"999\0" + "999=", "999+999", true, false}};
        // In the table, an operator code is split off with + wherever octal digits follow it,
        // because Java would otherwise read "\034" as one octal escape. "12\0" + "34D" keeps \0, 3
        // and 4 as separate keys.
        for (Object[] row : rows)
        {
            MathInput input = new MathInput();
            input.setEditing(true);
            boolean legal = false;
            for (char key : ((String) row[0]).toCharArray())
            {
                // Only the last key's result is kept. "9999" ends false because the fourth 9 is
                // refused, leaving "999". "10-10=" ends true with editing off, while "9-10=" and
                // "7/2=" are refused and editing stays on.
                legal = input.inputKey(key);
            }
            // Turns the key codes back into signs for the failure message.
            String keys = ((String) row[0]).replace("\0", "+").replace("\1", "-")
                .replace("\2", "*").replace("\3", "/");
            assertEquals(keys, row[1], input.mathPro.toString());
            assertEquals(keys, row[2], legal);
            assertEquals(keys, row[3], input.isEditing());
        }
        game.close();
    }
}

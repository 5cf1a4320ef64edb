/*
 * Exercises DivLayer, the keypad editor for ten problems opened from the snow-mountain dialog.
 * press taps keys by character, lines are read back from their MathInput nodes, and choose picks
 * items of the dialog on top. The tests check editing, the swaps in keypad slots 14 and 15, and
 * the keys submit writes to the item's preferences file: numA, operator and numB per problem plus
 * mode, editor, time and mysterious. They also check that clear empties that file and how the
 * operator mix sets the mysterious level.
 */
package com.telsarel.suansuan.ui.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsarel.suansuan.GameDriver;
import com.telsarel.suansuan.ui.nodes.MathDialog;
import com.telsarel.suansuan.ui.nodes.MathInput;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The problem editor, submit and clear; the score into "mysterious". */
@RunWith(RobolectricTestRunner.class)
public class DivLayerTest
{
    /**
     * Ten complete problems as typed; the first test skips the first four characters because it
     * types line one by hand.
     */
    private static final String TEN = "1+1=2-1=3*3=8/4=9/3=5+5=6/3=7+7=1-1=2+2=";

    private GameDriver game;
    private DivLayer div;

    @After
    public void close()
    {
        game.close();
    }

    /** Taps keypad keys: digits, + * - /, '=' (slot 14) and 'D' (slot 15). */
    private void press(String keys)
    {
        for (char key : keys.toCharArray())
        {
            game.tap(div.buttons["0123456789+*-/=D".indexOf(key)]);
        }
    }

    private MathInput line(int i)
    {
        // Lines are the children of the list's child 1, and a line's text is that line's child 1.
        return (MathInput) div.inputList.getChild(1).getChildren().get(i);
    }

    private String text(int i)
    {
        return GameDriver.text(line(i).getChildren().get(1));
    }

    /** Taps item i of the dialog on top of the editor. */
    private void choose(int i)
    {
        for (CCNode child : div.getChildren())
        {
            if (child instanceof MathDialog)
            {
                game.tap(SnowMountainTest.find(child, "menu").getChildren().get(i));
            }
        }
    }

    /** Opens item 1 or 3 from the snow-mountain dialog, through its edit view if asked. */
    private void open(boolean first, boolean editView)
    {
        MainListLayer main = SnowMountainTest.openSnowMountain(game);
        if (editView)
        {
            game.tap(SnowMountainTest.find(main.entranceDialog, "sprite editor.png"));
        }
        game.tap(first ? main.smallItem1UnknownButton : main.smallItem3UnknownButton);
        game.idle(1.5);
        div = (DivLayer) game.layer();
    }

    private SharedPreferences prefs(String item)
    {
        return RuntimeEnvironment.getApplication().getSharedPreferences(item, Context.MODE_PRIVATE);
    }

    @Test
    public void keypadEditsTheLines() throws Exception
    {
        game = new GameDriver();
        game.launchToMainMap();
        open(true, false);

        press("123+D-5=");
        // D deletes the +, so the line reads 123-5; = completes it, shown with a trailing <, and
        // editing moves to line two.
        assertEquals("123-5=<", text(0));
        assertTrue(line(1).isEditing());
        press(TEN.substring(4));
        System.out.println("Lines: " + text(0) + " " + text(1) + " ... " + text(9));
        assertTrue(div.inputList.isAllComplete());
        // With all ten lines complete, slots 14 and 15 turn into submit and clear.
        assertSame(div.submitBtn, div.buttons[14]);
        assertSame(div.clearBtn, div.buttons[15]);

        game.tap(line(9));
        // Tapping a complete line reopens it without its = and slot 15 turns into delete.
        assertEquals("2+2", text(9));
        assertSame(div.deleteBtn, div.buttons[15]);
        press("D3=");
        assertEquals("2+3=<", text(9));
        assertSame(div.submitBtn, div.buttons[14]);

        // Slot 16 is the back key.
        game.tap(div.buttons[16]);
        game.idle(1);
        assertTrue(game.layer() instanceof MainListLayer);
        System.out.println("Editing line 10 again swapped submit/clear back; back: main map");
    }

    @Test
    public void submitStoresAndClearRemoves() throws Exception
    {
        game = new GameDriver();
        game.launchToMainMap();
        open(false, false);
        press(TEN);
        game.tap(div.buttons[14]);
        SharedPreferences item = prefs("fileitem3");
        StringBuilder stored = new StringBuilder();
        for (int i = 0; i < 10; i++)
        {
            stored.append(item.getInt(i + "numA", -1))
                .append("+-*/".charAt(item.getInt(i + "operator", -1)))
                .append(item.getInt(i + "numB", -1)).append('=');
        }
        assertEquals(TEN, stored.toString());
        // 4 x 10 + 2 x 20 + 30 + 3 x 40 = 230
        assertEquals(2, item.getInt("mysterious", -1));
        choose(0);
        game.idle(1);
        assertTrue(game.layer() instanceof MainListLayer);
        assertEquals(0, item.getInt("mode", -1));
        assertEquals(1, item.getInt("editor", -1));
        assertEquals(-1, item.getInt("time", -1));
        System.out.println("Submit stored " + TEN + ", mysterious 2; practice: mode 0, editor 1");

        open(false, true);
        game.tap(div.buttons[14]);
        // Choosing item 1 twice leads to challenge mode with a time of 20, as the stored values
        // show.
        choose(1);
        choose(1);
        game.idle(1);
        assertTrue(game.layer() instanceof MainListLayer);
        assertEquals(1, item.getInt("mode", -1));
        assertEquals(20, item.getInt("time", -1));
        assertEquals(1, item.getInt("editor", -1));
        System.out.println("Reopened, submit, challenge 20 s: mode 1, time 20, editor 1");

        open(false, true);
        game.tap(div.buttons[15]);
        choose(1);
        // Cancel keeps all 34 keys: 30 problem keys plus mode, editor, time and mysterious.
        assertEquals(34, item.getAll().size());
        game.tap(div.buttons[15]);
        choose(0);
        assertTrue(item.getAll().isEmpty());
        // Once cleared, slot 14 is the plain = key again and typing starts on line one.
        assertSame(div.equalsBtn, div.buttons[14]);
        press("1");
        assertEquals("1", text(0));
        assertEquals("", text(1));
        System.out.println("Clear: cancel kept the 34 keys, sure removed them all; keys work");
    }

    @Test
    public void submitScoresOperatorsIntoMysterious() throws Exception
    {
        game = new GameDriver();
        game.launch();
        // Operators per problem (0 +, 1 -, 2 *, 3 /) and the level the total gives.
        String[][] cases = {{"1111111111", "1"}, {"1111111112", "2"}, {"2222222223", "3"}};
        for (String[] c : cases)
        {
            SharedPreferences.Editor edit = prefs("fileitem2").edit();
            for (int i = 0; i < 10; i++)
            {
                edit.putInt(i + "numA", 6).putInt(i + "operator", c[0].charAt(i) - '0')
                    .putInt(i + "numB", 3);
            }
            edit.commit();
            // Built directly from the preferences name without opening the map; submit rereads the
            // ten stored problems and scores them.
            div = new DivLayer("fileitem2");
            div.onSubmitBtnTouch(null);
            // At 10, 20, 30, 40 per +, -, *, /, ten minus signs total 200 and give 1. Swapping one
            // for / gives 220 and 2, and nine * with one / give 310 and 3.
            assertEquals(c[0], Integer.parseInt(c[1]), prefs("fileitem2").getInt("mysterious", -1));
        }
    }
}

/*
 * Checks the snow-mountain dialog's item buttons and plays a saved item through to its result.
 * save writes an item file the way the problem editor would. find walks the node tree to reach
 * sprites by their image name and menus by the word "menu", and openSnowMountain taps the mountain
 * on the main map and waits for the dialog. The first test switches the dialog between its play
 * and edit views; the second answers all ten saved problems right by picking the option whose
 * label equals the computed answer.
 */
package com.telsarel.suansuan.ui.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsarel.suansuan.GameDriver;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The snow-mountain dialog and playing a saved item. */
@RunWith(RobolectricTestRunner.class)
public class SnowMountainTest
{
    private GameDriver game;

    @After
    public void close()
    {
        game.close();
    }

    /** The first node under root that reads as text (a sprite's image), or is a "menu". */
    static CCNode find(CCNode root, String text)
    {
        // Searches depth first in child order, checking a node before its children. It returns the
        // first match in that order, or null when nothing matches.
        for (CCNode child : root.getChildren())
        {
            // Menus are matched by the word "menu" and every other node by its toString, which for
            // a sprite reads "sprite " plus its image name.
            boolean is = text.equals(child instanceof CCMenu ? "menu" : child.toString());
            CCNode found = is ? child : find(child, text);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** Taps the snow mountain on the main map; the bee flies there and the dialog opens. */
    static MainListLayer openSnowMountain(GameDriver game)
    {
        MainListLayer main = (MainListLayer) game.layer();
        game.tap(find(main, "sprite mainlist_bg_snowmountain.png"));
        // Gives the bee's flight and the dialog 1.5 s of game time.
        game.idle(1.5);
        return main;
    }

    /** Stores an item as the editor's submit and its challenge (15 s) leave it. */
    private static void save(String item, int mysterious)
    {
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(item, Context.MODE_PRIVATE).edit();
        // Writes ten problems. numA is 12 * (i + 1), operator cycles 0 to 3 (+, -, *, /), and numB
        // is 3 for division; every numA is a multiple of 12, so the quotient is whole. For
        // example, i = 3 stores 48 / 3.
        for (int i = 0; i < 10; i++)
        {
            prefs.putInt(i + "numA", 12 * (i + 1)).putInt(i + "operator", i % 4)
                .putInt(i + "numB", i % 4 == 3 ? 3 : 3 + i);
        }
        // The 15 stored in "time" comes back as the TransportDate's rank when the item is played.
        prefs.putInt("mode", 1).putInt("time", 15).putInt("editor", 1)
            .putInt("mysterious", mysterious).commit();
    }

    @Test
    public void dialogShowsItemsAndSwitchesViews() throws Exception
    {
        // Items 1 and 2 are saved and item 3 is not, so the play view shows known buttons for the
        // first two and the unknown button for the third.
        save("fileitem1", 2);
        save("fileitem2", 2);
        game = new GameDriver();
        game.launchToMainMap();
        MainListLayer main = openSnowMountain(game);

        assertTrue(main.smallItem1Button.getVisible());
        assertFalse(main.smallItem1UnknownButton.getVisible());
        assertTrue(main.smallItem2Button.getVisible());
        assertFalse(main.smallItem2UnknownButton.getVisible());
        assertTrue(main.smallItem3UnknownButton.getVisible());
        // Item 1's button must carry a visible star sprite with this name; item 2's button only
        // has to contain one.
        String star = "sprite mainlist_entrance_by_sm_start2.png";
        CCNode star1 = find(main.smallItem1Button, star);
        CCNode star2 = find(main.smallItem2Button, star);
        System.out.println("Play view: item 1 known with " + star1 + ", item 2 known with "
            + star2 + ", item 3 unknown");
        assertTrue(star1 != null && star1.getVisible() && star2 != null);

        // The editor button switches to the edit view, where all three unknown buttons show and
        // item 2's known button hides.
        game.tap(find(main.entranceDialog, "sprite editor.png"));
        assertTrue(main.smallItem1UnknownButton.getVisible());
        assertTrue(main.smallItem2UnknownButton.getVisible() && !main.smallItem2Button.getVisible());
        assertTrue(main.smallItem3UnknownButton.getVisible());

        // The done button switches back to the play view and restores the editor button.
        game.tap(find(main.entranceDialog, "sprite editor_suc.png"));
        assertTrue(main.smallItem2Button.getVisible());
        assertTrue(find(main.entranceDialog, "sprite editor.png") != null);

        // Back removes the dialog from the main layer and hides the known item buttons.
        game.tap(main.backButton);
        assertNull(main.entranceDialog.getParent());
        assertFalse(main.smallItem1Button.getVisible());
        assertFalse(main.smallItem2Button.getVisible());
        System.out.println("Edit view showed three unknown buttons; done and back closed it");
    }

    @Test
    public void savedItemPlaysItsProblems() throws Exception
    {
        save("fileitem1", 2);
        game = new GameDriver();
        game.launchToMainMap();
        MainListLayer main = openSnowMountain(game);
        // Tapping a saved item loads its ten problems into a quiz on the snow-mountain background
        // with the timer shown.
        game.tap(main.smallItem1Button);
        game.idle(2);

        CalculateLayer quiz = (CalculateLayer) game.layer();
        // The item's data is marked completed, with id 1 for fileitem1 and rank 15 from its stored
        // time.
        assertTrue(main.transportDate.isCompleted());
        assertEquals(1, main.transportDate.getId());
        assertEquals(15, main.transportDate.getRank());
        assertTrue(find(quiz, "sprite mainlist_snowmountain_bg.png") != null);
        assertTrue(find(quiz, "sprite answer_timer.png").getVisible());
        for (int q = 0; q < 10; q++)
        {
            String sum = null;
            // The question is the last CCLabelAtlas among the quiz's children, because the loop
            // keeps the last match.
            for (CCNode child : quiz.getChildren())
            {
                sum = child instanceof CCLabelAtlas ? GameDriver.text(child) : sum;
            }
            int a = 12 * (q + 1);
            int b = q % 4 == 3 ? 3 : 3 + q;
            int answer = new int[] {a + b, a - b, a * b, a / b}[q % 4];
            assertEquals(a + "+-*/".substring(q % 4, q % 4 + 1) + b + "=", sum);
            // Taps the first option in the quiz menu whose first child's text equals the answer;
            // options with no children are skipped.
            for (CCNode option : find(quiz, "menu").getChildren())
            {
                if (!option.getChildren().isEmpty()
                    && GameDriver.text(option.getChildren().get(0)).equals(String.valueOf(answer)))
                {
                    game.tap(option);
                    break;
                }
            }
            System.out.println("Question " + (q + 1) + ": " + sum + answer);
            game.idle(2.5);
        }

        ResultLayer result = (ResultLayer) game.layer();
        // A completed item's result hides "new" but keeps "again", and with every answer right no
        // wrong mark appears.
        assertFalse(result.menuItems[2].getVisible());
        assertTrue(result.menuItems[1].getVisible());
        assertTrue(find(result, "sprite result_wrong.png") == null);
        System.out.println("Result: ten right, \"new\" hidden");
    }
}

/*
 * Plays lake rounds through to the result screen and checks the prop rules behind its props
 * dialog. The round test opens the lake area with openArea from CalculateLayerTest and keeps the
 * TransportDate the map hands to the quiz. It uses playRound to answer ten questions with a chosen
 * number right, then follows the result screen's menu items (0 back, 1 again, 2 new) through the
 * props dialog and a fresh round. propRules calls RandomUtils.pickRandomIndexBelow and
 * MathPro.applyProp directly, then opens a result screen through UIManager with every prop already
 * at 9.
 */
package com.telsarel.suansuan.ui.layers;

import static com.telsarel.suansuan.ui.layers.CalculateLayerTest.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsarel.suansuan.GameDriver;
import com.telsarel.suansuan.beans.MathPro;
import com.telsarel.suansuan.beans.TransportDate;
import com.telsarel.suansuan.ui.nodes.MathLabelList;
import com.telsarel.suansuan.utils.RandomUtils;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The result screen after a lake round, and the prop rules under its props dialog. */
@RunWith(RobolectricTestRunner.class)
public class ResultLayerTest
{
    /**
     * Preference keys in the same order as the three gains the props dialog lists, so gains.get(i)
     * is compared with PROPS[i].
     */
    private static final String[] PROPS = {"playPropsTime", "playPropsLife", "playPropsAns"};

    private GameDriver game;

    @After
    public void close()
    {
        if (game != null)
        {
            game.close();
        }
    }

    @Test
    public void resultScreenAgainPropsNewBack() throws Exception
    {
        game = new GameDriver();
        game.launchToMainMap();
        MainListLayer map = (MainListLayer) game.layer();
        openArea(game, map, "mainlist_bg_lake.png");
        game.tap(map.lakeDifficultButton);
        game.idle(0.1);
        // The same TransportDate object is reused by "again", so its problems can be checked after
        // each replay.
        TransportDate data = map.transportDate;

        // Five right: the score and the list; no props below six.
        ResultLayer result = playRound(5);
        assertNotNull(game.find("score_50.png"));
        assertFalse(result.propsUnlocked);
        List<String> rows = rows(result);
        for (int i = 0; i < 10; i++)
        {
            // The first five rows carry the right mark and the rest the wrong mark, each after the
            // problem's own text.
            assertEquals(data.getProblems().get(i) + (i < 5 ? " result_right.png" : " result_wrong.png"), rows.get(i));
        }
        // Dragging up by 200 scrolls the list. Its content y must then be positive but no more
        // than 10 * 120 - 650 = 550.
        game.drag(400, 300, 0, 200);
        game.idle(1.5);
        float scrolled = list(result).getChild(1).getPosition().y;
        assertTrue(scrolled > 0 && scrolled <= 10 * 120 - 650);

        // "again" replays the same problems, cleared, until ten right answers grant props.
        SharedPreferences island = game.activity.getSharedPreferences("fileIsland", Context.MODE_PRIVATE);
        // Props are granted by chance, so "again" repeats ten-right rounds, at most 60 of them,
        // until propsUnlocked is set.
        int rounds = 0;
        do
        {
            assertTrue("no props in 60 rounds", rounds++ < 60);
            game.tap(result.menuItems[1]);
            game.idle(0.1);
            assertTrue(game.layer() instanceof CalculateLayer);
            for (MathPro problem : data.getProblems())
            {
                // Each replay resets every answer to -1 and starts again from the first problem.
                assertEquals(-1, problem.selectedIndex);
            }
            assertEquals(data.getProblems().get(0) + "=", question(game.layer()));
            result = playRound(10);
            assertNotNull(game.find("score_100.png"));
        }
        while (!result.propsUnlocked);
        assertSame(result, result.dialog.getParent());
        List<String> gains = new ArrayList<>();
        for (CCNode button : result.dialog.getChildren())
        {
            for (CCNode label : button.getChildren())
            {
                if (label instanceof CCLabelAtlas)
                {
                    gains.add(GameDriver.text(label));
                }
            }
        }
        // Each gain reads "*" plus the stored count. With one prop raised once, the three stored
        // counts sum to 1.
        int sum = 0;
        for (int i = 0; i < 3; i++)
        {
            assertEquals("*" + island.getInt(PROPS[i], -1), gains.get(i));
            sum += island.getInt(PROPS[i], -1);
        }
        assertEquals(1, sum);
        System.out.println("Props after " + rounds + " rounds of ten right: gains " + gains);
        // While the dialog is shown, menu item 0 does not leave the result screen; the dialog's
        // sure button closes it.
        game.tap(result.menuItems[0]);
        game.idle(0.1);
        assertSame(result, game.layer());
        game.tap(game.find("diy_clear_sure.png"));
        assertNull(result.dialog.getParent());

        // "new": ten new problems of the same kind; the old ones keep their answers.
        game.tap(result.menuItems[2]);
        game.idle(0.1);
        assertTrue(game.layer() instanceof CalculateLayer);
        assertNotNull(game.find("mainlist_lake_bg.png"));
        assertNull(game.find("answer_timer.png", "answer_timer_big.png", "answer_timer_pointer.png"));
        result = playRound(0);
        assertNotNull(game.find("score_00.png"));
        for (MathPro problem : data.getProblems())
        {
            assertTrue(problem.checkAnswer());
        }
        // With no dialog open, menu item 0 returns to the main map.
        game.tap(result.menuItems[0]);
        game.idle(0.1);
        assertTrue(game.layer() instanceof MainListLayer);
    }

    @Test
    public void propRules() throws Exception
    {
        // pickRandomIndexBelow: only props below 9; mode 1 starts from the second prop.
        assertEquals(-1, RandomUtils.pickRandomIndexBelow(new int[] {9, 9, 9}, 9, 0));
        assertEquals(1, RandomUtils.pickRandomIndexBelow(new int[] {9, 3, 9}, 9, 0));
        // In mode 1 index 0 is never a candidate, so {3, 9, 9} gives -1.
        assertEquals(-1, RandomUtils.pickRandomIndexBelow(new int[] {3, 9, 9}, 9, 1));
        boolean[] picked = new boolean[3];
        // Over 300 draws from {0, 0, 0} in mode 1, indices 1 and 2 both come up and index 0 never
        // does.
        for (int i = 0; i < 300; i++)
        {
            picked[RandomUtils.pickRandomIndexBelow(new int[] {0, 0, 0}, 9, 1)] = true;
        }
        assertArrayEquals(new boolean[] {false, true, true}, picked);

        // applyProp raises one prop below 9 by one, in place; a prop at 9 is never raised.
        MathPro pro = new MathPro();
        // Mode 0 raises the only prop below 9, from 4 to 5. The array comes back unchanged when
        // none is below 9, and in mode 1 when only index 0 is.
        assertArrayEquals(new int[] {9, 5, 9}, pro.applyProp(new int[] {9, 4, 9}, 0));
        assertArrayEquals(new int[] {9, 9, 9}, pro.applyProp(new int[] {9, 9, 9}, 0));
        assertArrayEquals(new int[] {0, 9, 9}, pro.applyProp(new int[] {0, 9, 9}, 1));

        // hasPropsLeft reads "fileIsland": false only when all three are at 9. Then ten right
        // answers open no dialog; a saved (completed) round hides "new".
        game = new GameDriver();
        game.launchToMainMap();
        SharedPreferences island = game.activity.getSharedPreferences("fileIsland", Context.MODE_PRIVATE);
        // All three props are set to 9 in fileIsland before the result screen is built.
        island.edit().putInt(PROPS[0], 9).putInt(PROPS[1], 9).putInt(PROPS[2], 9).commit();
        TransportDate data = new TransportDate(1, 2, 15);
        for (MathPro problem : data.getProblems())
        {
            // Answering every problem with its correct index gives ten right and score_100.
            problem.selectAnswer(problem.correctIndex);
        }
        // A completed round hides the "new" item, menu item 2.
        data.setCompleted(true);
        UIManager.getInstance().gotoResult(data, "mainlist_snowmountain_bg.png");
        game.idle(0.1);
        ResultLayer result = (ResultLayer) game.layer();
        assertNotNull(game.find("score_100.png"));
        assertFalse(result.hasPropsLeft());
        assertFalse(result.propsUnlocked);
        assertFalse(result.menuItems[2].getVisible());
        // hasPropsLeft reads the preferences at call time, so lowering one prop to 8 flips it to
        // true on the same screen.
        island.edit().putInt(PROPS[2], 8).commit();
        assertTrue(result.hasPropsLeft());
    }

    /** Answers ten questions, the first right ones right, and returns the result screen. */
    private ResultLayer playRound(int right)
    {
        // The 2.5 s after each of the first nine answers lets the next question appear; the 0.1 s
        // after the tenth lets the result screen replace the quiz.
        for (int q = 0; q < 10; q++)
        {
            answer(game, q < right);
            game.idle(q < 9 ? 2.5 : 0.1);
        }
        return (ResultLayer) game.layer();
    }

    private static CCNode list(ResultLayer result)
    {
        // The answer list is the first MathLabelList among the result layer's children. Its child
        // 1 is the container that scrolls.
        return result.getChildren().stream().filter(n -> n instanceof MathLabelList).findFirst().get();
    }

    /** Each row of the answer list: its text and its mark. */
    private static List<String> rows(ResultLayer result)
    {
        List<String> rows = new ArrayList<>();
        for (CCNode row : list(result).getChild(1).getChildren())
        {
            // Child 1 of a row is its text label and child 2 its mark sprite. The sprite's
            // toString "sprite result_right.png" loses its first six characters, leaving "
            // result_right.png" with the space kept.
            rows.add(GameDriver.text(row.getChildren().get(1)) + row.getChildren().get(2).toString().substring(6));
        }
        return rows;
    }
}

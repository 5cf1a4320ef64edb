package com.telsarel.suansuan.ui.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.telsarel.suansuan.GameDriver;
import com.telsarel.suansuan.R;
import com.telsarel.suansuan.beans.MathPro;
import com.telsarel.suansuan.beans.TransportDate;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The lake quiz (untimed) and the jungle quiz (timed), played from the main map. */
@RunWith(RobolectricTestRunner.class)
public class CalculateLayerTest
{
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
    public void lakeQuizTenQuestionsToResult() throws Exception
    {
        game = new GameDriver();
        game.launchToMainMap();
        MainListLayer map = (MainListLayer) game.layer();
        openArea(game, map, "mainlist_bg_lake.png");
        assertSame(map, map.lakeEasyButton.getParent());
        game.tap(map.backButton);
        assertNull(map.entranceDialog.getParent());
        assertNull(map.lakeEasyButton.getParent());
        openArea(game, map, "mainlist_bg_lake.png");
        game.tap(map.lakeNormalButton);
        game.idle(0.1);

        assertTrue(game.layer() instanceof CalculateLayer);
        TransportDate data = map.transportDate;
        assertEquals(0, data.getId());
        assertEquals(1, data.getDifficulty());
        assertEquals(0, data.getRank());
        assertNotNull(find(game.layer(), "sprite mainlist_lake_bg.png"));
        for (int q = 0; q < 10; q++)
        {
            MathPro problem = data.getProblems().get(q);
            assertEquals(problem + "=", question(game.layer()));
            float beeX = find(game.layer(), "sprite beew_").getPosition().x;
            boolean right = q % 2 == 0;
            int right0 = played(R.raw.answer_right), wrong0 = played(R.raw.answer_wrong);
            int chosen = answer(game, right);
            if (q == 9)
            {
                break;
            }
            assertEquals(right, problem.checkAnswer());
            assertEquals(chosen, problem.answers[problem.selectedIndex]);
            assertNotNull(find(game.layer(), right ? "sprite cal_right.png" : "sprite cal_error.png"));
            assertEquals(right0 + (right ? 1 : 0), played(R.raw.answer_right));
            assertEquals(wrong0 + (right ? 0 : 1), played(R.raw.answer_wrong));
            game.idle(2.5);
            if (q < 9)
            {
                assertTrue(find(game.layer(), "sprite beew_").getPosition().x > beeX);
            }
        }
        System.out.println("Lake quiz (0, 1, 0): 10 questions, every other one right -> "
            + game.layer().getClass().getSimpleName());
        assertTrue(game.layer() instanceof ResultLayer);
        assertNotNull(find(game.layer(), "sprite score_50.png"));
        game.tap(((ResultLayer) game.layer()).menuItems[0]);
        game.idle(0.1);
        assertTrue(game.layer() instanceof MainListLayer);
    }

    @Test
    public void jungleQuizTimeoutsUpToTheResult() throws Exception
    {
        game = new GameDriver();
        game.launchToMainMap();
        MainListLayer map = (MainListLayer) game.layer();
        openArea(game, map, "mainlist_bg_jungle.png");
        game.tap(map.jungleDifficultButton);
        game.idle(0.1);
        TransportDate data = map.transportDate;
        assertEquals(1, data.getId());
        assertEquals(2, data.getDifficulty());
        assertEquals(15, data.getRank());
        assertNotNull(find(game.layer(), "sprite mainlist_jungle_bg.png"));

        // While the big timer shakes and shrinks, the options take no taps.
        game.idle(0.3);
        assertNotNull(find(game.layer(), "sprite answer_timer_big.png"));
        game.tap(options(game.layer()).get(0));
        assertEquals(-1, data.getProblems().get(0).selectedIndex);
        game.idle(2);
        assertNull(find(game.layer(), "sprite answer_timer_big.png"));
        answer(game, true);
        game.idle(2.8);

        // Questions 2 to 10 run out of time, each after rank seconds, with a fresh upright pointer.
        for (int q = 1; q < 10; q++)
        {
            assertEquals(data.getProblems().get(q) + "=", question(game.layer()));
            CCNode pointer = find(game.layer(), "sprite answer_timer_pointer.png");
            game.idle(14);
            assertEquals(data.getProblems().get(q) + "=", question(game.layer()));
            game.idle(1);
            assertEquals(-1, data.getProblems().get(q).selectedIndex);
            if (q < 9)
            {
                assertEquals(data.getProblems().get(q + 1) + "=", question(game.layer()));
                List<CCNode> pointers = findAll(game.layer(), "sprite answer_timer_pointer.png");
                assertEquals(1, pointers.size());
                assertNotSame(pointer, pointers.get(0));
                // Half a second of this question: 360 / 15 / 2 degrees.
                assertEquals(12, pointers.get(0).getRotation(), 2);
            }
        }
        System.out.println("Jungle quiz (1, 2, 15): 1 right, 9 timed out -> "
            + game.layer().getClass().getSimpleName());
        assertTrue(game.layer() instanceof ResultLayer);
        assertNotNull(find(game.layer(), "sprite score_10.png"));
    }

    /** Taps an area of the map and waits for the bee to fly there and the dialog to open. */
    static void openArea(GameDriver game, MainListLayer map, String image)
    {
        game.tap(find(map, "sprite " + image));
        game.idle(1.5);
        assertSame(map, map.entranceDialog.getParent());
    }

    /** The question label's text, e.g. "3+4=". */
    static String question(CCNode layer)
    {
        for (CCNode node : findAll(layer, "label "))
        {
            if (node.getParent() == layer)
            {
                return text(node);
            }
        }
        return null;
    }

    /** The three option items, left to right. */
    static List<CCMenuItemImage> options(CCNode layer)
    {
        List<CCMenuItemImage> items = new ArrayList<>();
        for (CCNode node : findAll(layer, ""))
        {
            if (node instanceof CCMenuItemImage && node.getParent() instanceof CCMenu
                && !node.getChildren().isEmpty())
            {
                items.add((CCMenuItemImage) node);
            }
        }
        return items;
    }

    /** Reads the question, taps the option that shows its value (or another) and returns the value tapped. */
    static int answer(GameDriver game, boolean right)
    {
        String q = question(game.layer());
        int at = 1;
        while (Character.isDigit(q.charAt(at)))
        {
            at++;
        }
        int a = Integer.parseInt(q.substring(0, at));
        int b = Integer.parseInt(q.substring(at + 1, q.length() - 1));
        char op = q.charAt(at);
        int value = op == '+' ? a + b : op == '-' ? a - b : op == '*' ? a * b : a / b;
        for (CCMenuItemImage item : options(game.layer()))
        {
            int shown = Integer.parseInt(text(item.getChildren().get(0)));
            if ((shown == value) == right)
            {
                game.tap(item);
                return shown;
            }
        }
        throw new AssertionError("no option for " + q);
    }

    static String text(CCNode label)
    {
        String s = label.toString();
        return s.substring(s.indexOf('"') + 1, s.lastIndexOf('"'));
    }

    static CCNode find(CCNode root, String shown)
    {
        List<CCNode> all = findAll(root, shown);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The visible nodes under root whose description starts with shown. */
    static List<CCNode> findAll(CCNode root, String shown)
    {
        List<CCNode> found = new ArrayList<>();
        for (CCNode child : root.getChildren())
        {
            if (child.getVisible())
            {
                if (child.toString().startsWith(shown))
                {
                    found.add(child);
                }
                found.addAll(findAll(child, shown));
            }
        }
        return found;
    }

    /** How often the sound was played so far. */
    static int played(int resId) throws Exception
    {
        Field pool = SoundEngine.class.getDeclaredField("pool_");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(SoundEngine.sharedEngine()))
            .getResourcePlaybacks(resId).size();
    }
}

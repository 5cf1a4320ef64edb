/*
 * Plays the map's two quiz areas end to end, tapping nodes through GameDriver and advancing
 * simulated time with idle. The lake test opens the area's dialog, backs out and reopens it, then
 * answers ten questions alternately right and wrong, checking labels, sounds, the bee's progress
 * and the result. The jungle test checks taps are ignored during the opening timer animation,
 * answers one question and lets nine expire. The helpers find nodes by class, visibility and
 * sprite name, and answer works out the value from the label rather than the MathPro.
 */
package com.telsarel.suansuan.ui.layers;

import static org.junit.Assert.*;


import com.telsarel.suansuan.GameDriver;
import com.telsarel.suansuan.R;
import com.telsarel.suansuan.beans.MathPro;
import com.telsarel.suansuan.beans.TransportDate;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // Lake normal is id 0, difficulty 1, rank 0, matching the untimed quiz; the jungle's rank
        // 15 is its seconds per question.
        assertEquals("0 1 0", data.getId() + " " + data.getDifficulty() + " " + data.getRank());
        assertNotNull(game.find("mainlist_lake_bg.png"));
        for (int q = 0; q < 10; q++)
        {
            MathPro problem = data.getProblems().get(q);
            assertEquals(problem + "=", question(game.layer()));
            for (int i = 0; i < 3; i++)
            {
                assertEquals(problem.answers[i] + "", GameDriver.text(options(game.layer()).get(i).getChildren().get(0)));
            }
            float beeX = bee(game.layer()).getPosition().x;
            // Even q are answered right, so five of ten score and the result shows score_50.
            boolean right = q % 2 == 0;
            // Counts are taken before the tap so that each question must add exactly one playback
            // to one of the two sounds.
            int rightSounds = played(R.raw.answer_right), wrongSounds = played(R.raw.answer_wrong);
            int chosen = answer(game, right);
            assertEquals(right, problem.checkAnswer());
            assertEquals(chosen, problem.answers[problem.selectedIndex]);
            assertEquals(rightSounds + (right ? 1 : 0), played(R.raw.answer_right));
            assertEquals(wrongSounds + (right ? 0 : 1), played(R.raw.answer_wrong));
            // After the tenth answer the layer turns into the result, so feedback and bee movement
            // are checked only for the first nine.
            if (q < 9)
            {
                assertNotNull(game.find(right ? "cal_right.png" : "cal_error.png"));
                game.idle(2.5);
                assertTrue(bee(game.layer()).getPosition().x > beeX);
            }
        }
        System.out.println("Lake quiz (0, 1, 0): 10 questions, every other one right -> "
            + game.layer().getClass().getSimpleName());
        assertTrue(game.layer() instanceof ResultLayer);
        assertNotNull(game.find("score_50.png"));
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
        assertEquals("1 2 15", data.getId() + " " + data.getDifficulty() + " " + data.getRank());
        assertNotNull(game.find("mainlist_jungle_bg.png"));

        // While the big timer shakes and shrinks, the options take no taps.
        game.idle(0.3);
        assertNotNull(game.find("answer_timer_big.png"));
        game.tap(options(game.layer()).get(0));
        // -1 means nothing selected, so the tap during the big timer was ignored.
        assertEquals(-1, data.getProblems().get(0).selectedIndex);
        game.idle(2);
        assertNull(game.find("answer_timer_big.png"));
        answer(game, true);
        game.idle(2.8);

        // Questions 2 to 10 run out of time, each after rank seconds, with a fresh upright pointer.
        for (int q = 1; q < 10; q++)
        {
            assertEquals(data.getProblems().get(q) + "=", question(game.layer()));
            CCNode pointer = game.find("answer_timer_pointer.png");
            // At 14 s, one second short of the 15-second rank, the question must still show; the
            // next second lets it expire.
            game.idle(14);
            assertEquals(data.getProblems().get(q) + "=", question(game.layer()));
            game.idle(1);
            assertEquals(-1, data.getProblems().get(q).selectedIndex);
            if (q < 9)
            {
                assertEquals(data.getProblems().get(q + 1) + "=", question(game.layer()));
                List<CCNode> pointers = game.findAll("answer_timer_pointer.png");
                assertEquals(1, pointers.size());
                // Each question gets a new pointer node, so its rotation starts again from
                // upright.
                assertNotSame(pointer, pointers.get(0));
                // Half a second of this question: 360 / 15 / 2 degrees.
                assertEquals(12, pointers.get(0).getRotation(), 2);
            }
        }
        System.out.println("Jungle quiz (1, 2, 15): 1 right, 9 timed out -> "
            + game.layer().getClass().getSimpleName());
        assertTrue(game.layer() instanceof ResultLayer);
        // One right answer out of ten gives score_10.
        assertNotNull(game.find("score_10.png"));
    }

    /** Taps an area of the map and waits for the bee to fly there and the dialog to open. */
    static void openArea(GameDriver game, MainListLayer map, String image)
    {
        game.tap(game.find(image));
        game.idle(1.5);
        assertSame(map, map.entranceDialog.getParent());
    }

    /** The bee flying along the progress bar. */
    static CCNode bee(CCNode layer)
    {
        // Matches on the node's toString, which names its image; get() throws if no bee is on the
        // layer.
        return layer.getChildren().stream().filter(n -> n.toString().startsWith("sprite beew_")).findFirst().get();
    }

    /** The question label's text, e.g. "3+4=". */
    static String question(CCNode layer)
    {
        // The first visible CCLabelAtlas child is taken as the question; null when none is
        // visible.
        CCNode label = layer.getChildren().stream().filter(n -> n instanceof CCLabelAtlas && n.getVisible())
            .findFirst().orElse(null);
        return label == null ? null : GameDriver.text(label);
    }

    /** The three option items (those with a label), left to right. */
    static List<CCMenuItemImage> options(CCNode layer)
    {
        List<CCMenuItemImage> items = new ArrayList<>();
        for (CCNode menu : layer.getChildren())
        {
            // Only CCMenu children are searched; visible items that have a child (the number
            // label) count as options.
            for (CCNode node : menu instanceof CCMenu ? menu.getChildren() : new ArrayList<CCNode>())
            {
                if (node.getVisible() && !node.getChildren().isEmpty())
                {
                    items.add((CCMenuItemImage) node);
                }
            }
        }
        return items;
    }

    /** Reads the question, taps the option showing its value (or another one); returns the value tapped. */
    static int answer(GameDriver game, boolean right)
    {
        // Splits at each boundary between digits and non-digits, so "12*3=" becomes "12", "*",
        // "3", "=".
        String[] q = question(game.layer()).split("(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)");
        int a = Integer.parseInt(q[0]), b = Integer.parseInt(q[2]);
        int value = q[1].equals("+") ? a + b : q[1].equals("-") ? a - b : q[1].equals("*") ? a * b : a / b;
        for (CCMenuItemImage item : options(game.layer()))
        {
            int shown = Integer.parseInt(GameDriver.text(item.getChildren().get(0)));
            // With right true this taps the first option equal to the value, otherwise the first
            // that differs.
            if ((shown == value) == right)
            {
                game.tap(item);
                return shown;
            }
        }
        throw new AssertionError("no option to tap");
    }

    /** How often the sound was played so far. */
    static int played(int resId) throws Exception
    {
        // Playbacks recorded so far for the resource, so callers compare counts before and after a
        // tap.
        return GameDriver.soundPool().getResourcePlaybacks(resId).size();
    }
}

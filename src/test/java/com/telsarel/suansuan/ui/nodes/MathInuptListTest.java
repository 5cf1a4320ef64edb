/*
 * Tests the problem editor's list of ten input lines, opened by UIManager.gotoDiv for "fileitem1".
 * Keys go through the list's inputKey to whichever line is editing. A taken "=" moves editing to
 * the next unfinished line, and the list may scroll to bring that line into view. isAllComplete,
 * getEditingInput and buildTransportData report the list's state before and after all ten lines
 * are filled.
 */
package com.telsarel.suansuan.ui.nodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telsarel.suansuan.GameDriver;
import com.telsarel.suansuan.beans.MathPro;
import com.telsarel.suansuan.ui.layers.UIManager;

import org.cocos2d.types.CGRect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** MathInuptList's completeness and its move (and scroll) to the next line to edit. */
@RunWith(RobolectricTestRunner.class)
public class MathInuptListTest
{
    private GameDriver game;
    private MathInuptList list;

    private MathInput line(int i)
    {
        return (MathInput) list.inputs.get(i);
    }

    private float y(int i)
    {
        // The screen y of a line's bounding box, used to see where a line sits after the list
        // scrolls.
        return line(i).getScreenBoundingBox().origin.y;
    }

    private boolean type(String keys)
    {
        // Returns whether the last key was accepted, as in MathInputTest.
        boolean legal = false;
        for (char key : keys.toCharArray())
        {
            legal = list.inputKey(key);
        }
        return legal;
    }

    private void openEditor() throws Exception
    {
        game = new GameDriver();
        game.launchToMainMap();
        UIManager.getInstance().gotoDiv("fileitem1");
        game.idle(1.5);
        // The list is the editor layer's second child; the 1.5 s idle lets the screen open first.
        list = (MathInuptList) game.layer().getChildren().get(1);
    }

    /** On a screen 1.5 times the design size, a tap near the right end of a line edits it. */
    @Test
    @Config(qualifiers = "w1920dp-h1200dp-land-mdpi")
    public void tapNearTheEndOfALineOnALargerScreen() throws Exception
    {
        openEditor();
        // The line image is drawn centred on the input's position.
        CGRect box = line(1).getChildren().get(0).getScreenBoundingBox();
        game.touch(box.origin.x + box.size.width * 0.9f, box.origin.y + box.size.height / 2);
        System.out.println("Scale " + UIManager.getScaleX() + ", tap at 90% of line 2's width, editing: " + line(1).isEditing());
        assertTrue(line(1).isEditing());
        game.close();
    }

    @Test
    public void equalsMovesToTheNextUnfinishedLine() throws Exception
    {
        openEditor();

        assertTrue(line(0).isEditing());
        assertFalse(list.isAllComplete());
        assertNull(list.buildTransportData());
        float top = list.getChild(1).getPosition().y;
        assertTrue(type("1\0" + "1="));
        assertTrue(line(1).isEditing());
        assertEquals(top, list.getChild(1).getPosition().y, 0.01);
        assertFalse(type("="));
        assertTrue(line(1).isEditing());

        game.tap(line(2));
        float lineThree = y(2);
        assertTrue(type("2\0" + "2="));
        assertTrue(line(3).isEditing());
        assertEquals(lineThree, y(3), 0.01);

        game.tap(line(1));
        float lineTwo = y(1);
        assertTrue(type("3\0" + "3="));
        assertTrue(line(3).isEditing());
        assertFalse(line(2).isEditing());
        assertEquals(lineTwo, y(3), 0.01);

        for (int i = 3; i < 10; i++)
        {
            assertFalse(list.isAllComplete());
            assertTrue(type(i + "\2" + i + "="));
        }
        assertTrue(list.isAllComplete());
        assertNull(list.getEditingInput());
        List<MathPro> problems = list.buildTransportData().getProblems();
        assertEquals("1+1 3+3 2+2 3*3", problems.get(0) + " " + problems.get(1) + " "
            + problems.get(2) + " " + problems.get(3));
        assertEquals(81, problems.get(9).answers[problems.get(9).correctIndex]);

        // Tapping a finished line reopens it for editing, and the list becomes incomplete again.
        game.tap(line(9));
        assertTrue(line(9).isEditing());
        assertFalse(list.isAllComplete());
        game.close();
    }
}

/*
 * Describes one level: its id, difficulty, rank, completed flag and a list of problems, by default
 * problemCount questions from MathPro.createByLevel(difficulty). cleanMahtProList clears the
 * recorded choices so the same list can be replayed.
 */
package com.telsarel.suansuan.beans;

import java.util.Vector;

public class TransportDate
{

    public TransportDate(int id, int difficulty, int rank)
    {
        this.id = id;
        this.difficulty = difficulty;
        this.rank = rank;
        initProblems();
    }

    /**
     * A null problem list is replaced by a freshly generated one; a given list is kept as is.
     */
    public TransportDate(int id, int difficulty, int rank, Vector<MathPro> problems)
    {
        completed = false;
        this.id = id;
        this.difficulty = difficulty;
        this.rank = rank;
        this.problems = problems;
        if(problems == null)
            initProblems();
    }

    /**
     * Each question comes from createByLevel, so a difficulty of 0 to 2 sets its range and
     * operator mode.
     */
    private void initProblems()
    {
        problems = new Vector<MathPro>(problemCount);
        for(int i = 0; i < problemCount; i++)
        {
            MathPro m = new MathPro();
            m = m.createByLevel(difficulty);
            problems.add(m);
        }

    }

    public Vector<MathPro> getProblems()
    {
        return problems;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public int getDifficulty()
    {
        return difficulty;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public int getRank()
    {
        return rank;
    }

    public void setCompleted(boolean completed)
    {
        this.completed = completed;
    }

    public boolean isCompleted()
    {
        return completed;
    }

    /**
     * Resets selectedIndex on the first problemCount problems; the list must hold at least that
     * many, or get throws.
     */
    public void cleanMahtProList()
    {
        for(int i = 0; i < problemCount; i++)
            problems.get(i).selectedIndex = -1;

    }

    private int id;
    private int difficulty;
    private int rank;
    public boolean completed;
    private Vector<MathPro> problems;
    /**
     * Static and public, so it is shared by every instance: changing it alters how many problems
     * later lists hold and how many are reset.
     */
    public static int problemCount = 10;

}

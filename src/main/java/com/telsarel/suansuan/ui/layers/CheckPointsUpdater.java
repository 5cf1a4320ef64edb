/*
 * Scheduler callback that, each time it fires, reports an answer selection of -1 to its
 * checkpoints layer.
 */
package com.telsarel.suansuan.ui.layers;

import org.cocos2d.actions.UpdateCallback;

class CheckPointsUpdater implements UpdateCallback {
    final CheckPointsLayer layer;

    CheckPointsUpdater(CheckPointsLayer r) {
        layer = r;
    }

    @Override
    public void update(float delta) {
        layer.onAnswerSelected(-1);
    }
}

/*
 * Describes one guide stroke. It holds the key point parents to be touched, an optional list of
 * model lines that makes it a combo stroke, a type (above zero marks a special stroke) and a
 * deduction value. Touch events and drawing go to each parent in turn, and counts are summed over
 * the parents.
 */
package game.calculator;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.game.GameGuideKeyPointParent;
import com.prinerex.common.widget.game.GameSoundPool;

import java.util.ArrayList;

/**
 * description：引导笔划
 */
public class GuideStroke {
    public ArrayList<GameData.ModelLine> modelLines;
    public final ArrayList<GameGuideKeyPointParent> parents;
    public final boolean comboEnabled;
    public final int type;
    public final int deduction;
    public int progress;
    public int cachedKeyPointSize;

    public GuideStroke(int type, int deduction, boolean comboEnabled) {
        this.type = type;
        this.deduction = deduction;
        this.comboEnabled = comboEnabled;
        parents = new ArrayList<>();
    }

    public void addParent(GameGuideKeyPointParent parent) {
        parents.add(parent);
    }

    public void drawFrame(Canvas canvas) {
        for (GameGuideKeyPointParent parent : parents) {
            parent.drawNextFrame(canvas);
        }
    }

    public int getDeduction() {
        return deduction;
    }

    public String describe(boolean complete) {
        // Builds debug text. For a combo stroke that is not yet enabled, it shows progress over
        // the model line count, and setModelLines makes these equal, for example wait...3/3.
        if (hasModelLines()) return "组合笔划, type:" + getType() + ", 抵扣:" + deduction + ", 组合达成:" + (isComboEnabled() ? complete : ("wait..." + progress + "/" + modelLines.size()));
        if (getType() > 0) return "特殊笔划, type:" + getType() + ", 抵扣:" + deduction + ", 达成:" + complete;
        return "普通笔划";
    }

    public ArrayList<GameData.ModelLine> getModelLines() {
        return modelLines;
    }

    public int getTotalKeyPointSize() {
        // Zero also means the total has not been computed yet. A stroke whose parents hold no
        // points is therefore recomputed on every call, and parents added after a non-zero result
        // are not counted.
        if (cachedKeyPointSize == 0) {
            for (GameGuideKeyPointParent parent : parents) {
                cachedKeyPointSize += parent.getKeyPointSize();
            }
        }
        return cachedKeyPointSize;
    }

    public int getType() {
        return type;
    }

    public int getTriggeredCount() {
        int total = 0;
        for (GameGuideKeyPointParent parent : parents) {
            total += parent.getTriggeredKeyPointSize();
        }
        return total;
    }

    public boolean isKeyGroupComplete() {
        // Only special strokes are checked, and only the first GuideKeyPointGroup among the
        // parents decides; with none, the result is false.
        if (type > 0) {
            for (GameGuideKeyPointParent parent : parents) {
                if (parent instanceof GuideKeyPointGroup) {
                    return ((GuideKeyPointGroup) parent).isAllTriggered();
                }
            }
        }
        return false;
    }

    public boolean hasNoParents() {
        return parents.isEmpty();
    }

    public boolean isComboEnabled() {
        return comboEnabled;
    }

    public boolean hasModelLines() {
        return modelLines != null;
    }

    public boolean needsBombAnim() {
        for (GameGuideKeyPointParent parent : parents) {
            if (parent.needDrawBombAnim()) {
                return true;
            }
        }
        return false;
    }

    public void handleTouch(int action, float x, float y) {
        for (int j = 0; j < parents.size(); j++) {
            // The sound index is the position of the parent in the list.
            if (parents.get(j).checkTouchPosition(x, y)) {
                GameSoundPool.getInstance().play(GameSoundPool.Music.CHALLENGE_TRIGGER_KEY_POINT, j);
            }
        }
        // Missed key points are checked only when the finger lifts or the gesture is cancelled,
        // and only after this event's touch checks.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (int j = 0; j < parents.size(); j++) {
                parents.get(j).checkMissKeyPoint();
            }
        }
    }

    public void setModelLines(ArrayList<GameData.ModelLine> modelLines) {
        this.modelLines = modelLines;
        // progress starts at the full size of the list; a null list throws here.
        this.progress = modelLines.size();
    }
}

/*
 * Two Robolectric tests share one inflater and an IView that appends each clicked view, in order,
 * to clicked. JUnit 4 makes a new instance for each test, so clicked starts empty in both. One
 * checks StatusLayoutBindingImpl over actionbar_base: the label is hidden for null text and shown
 * with text, and an iconStart click reaches the callback. The other checks that
 * WordSearchListBindingImpl exposes the same view objects findViewById returns and passes two
 * clicks on in order.
 */
package app.binding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.garletix.qsbase.mvvm.IView;
import com.prinerex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusLayoutBindingImplTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    /**
     * Holds the clicked views in arrival order; the order assertions depend on that.
     */
    private final List<View> clicked = new ArrayList<>();
    private final IView viewCallback = new IView() {
        @Override
        public void onViewClicked(View view) {
            clicked.add(view);
        }

        @Override
        public void activityFinish() {
        }
    };

    @Test
    public void actionBarHidesItsLabelWithoutTextAndShowsItAgain() {
        View root = inflater.inflate(R.layout.actionbar_base, null, false);
        StatusLayoutBindingImpl binding = new StatusLayoutBindingImpl(null, root);

        // Only the last of several changes before a pass counts.
        binding.setText("我的订单");
        binding.setText(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The pass sees null text, so the label is hidden.
        assertEquals(View.GONE, binding.label.getVisibility());

        binding.setText("我的订单");
        shadowOf(Looper.getMainLooper()).idle();
        // Non-null text makes the label visible again.
        assertEquals(View.VISIBLE, binding.label.getVisibility());
        assertEquals("我的订单", binding.label.getText().toString());

        binding.setViewCallback(viewCallback);
        // Idled again so the callback is wired before iconStart is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        binding.iconStart.performClick();
        // Exactly one, because nothing earlier in this test clicked.
        assertEquals(1, clicked.size());
        assertSame(binding.iconStart, clicked.get(0));
    }

    @Test
    public void viewsAreFoundByTheirTagsAndIds() {
        View root = inflater.inflate(R.layout.activity_inscription_word_search_list, null, false);
        WordSearchListBindingImpl binding = new WordSearchListBindingImpl(null, root);
        binding.setViewCallback(viewCallback);
        shadowOf(Looper.getMainLooper()).idle();

        // The very same view objects, not copies.
        assertSame(root.findViewById(R.id.et_input), binding.inputField);
        assertSame(root.findViewById(R.id.tv_result_count), binding.resultCountView);
        binding.hintView.performClick();
        binding.clearIcon.performClick();
        // Two clicks, recorded as hintView then clearIcon.
        assertEquals(2, clicked.size());
        assertSame(binding.hintView, clicked.get(0));
        assertSame(binding.clearIcon, clicked.get(1));
    }
}

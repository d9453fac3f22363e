/*
 * Inflates item_inscription_list, wraps the root in ItemInscriptionListBindingImpl and gives it a
 * view model that records clicked views. It then checks that a model's name reaches binding.text
 * and that a click on the root reaches onViewClicked. After every setter the main looper is idled
 * before any assertion, so the binding's pending update has run.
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
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemInscriptionListBindingImplTest {

    @Test
    public void inscriptionItemShowsTheModelItIsGivenAndPassesClicksOn() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_inscription_list, null, false);
        ItemInscriptionListBindingImpl binding = new ItemInscriptionListBindingImpl(null, root);
        final List<View> clicked = new ArrayList<>();
        binding.setViewModel(new IView() {
            @Override
            public void onViewClicked(View view) {
                clicked.add(view);
            }

            @Override
            public void activityFinish() {
            }
        });
        ModelInscriptionInfo info = new ModelInscriptionInfo();
        info.name = "曹全碑";
        binding.setInscriptionInfo(info);
        // Runs the main looper's pending work so the bound text is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("曹全碑", binding.text.getText().toString());
        // A click on the root itself, not on a child, is what must reach the view model.
        root.performClick();
        assertEquals(1, clicked.size());
        // The recorded view must be the root object itself.
        assertSame(root, clicked.get(0));

        // A model set later shows on the next pass.
        ModelInscriptionInfo other = new ModelInscriptionInfo();
        other.name = "张迁碑";
        binding.setInscriptionInfo(other);
        shadowOf(Looper.getMainLooper()).idle();
        // The second name replaces the first, so the binding rebinds on a new model and does not
        // keep the first.
        assertEquals("张迁碑", binding.text.getText().toString());
    }
}

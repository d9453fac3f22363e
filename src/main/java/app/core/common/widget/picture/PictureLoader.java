package app.core.common.widget.picture;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.photo.PhotoViewpagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the pictures of a list in the photo viewer: a click on the bound image view shows the
 * picture it shows now, with the others added before it to swipe through.
 */
public class PictureLoader {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder implements View.OnClickListener {
        public final Activity     activity;
        public final List<String> urls = new ArrayList<>();
        public       String       current;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder bindImageView(ImageView imageView) {
            imageView.setOnClickListener(this);
            return this;
        }

        public Builder addUrl(String url) {
            current = url;
            if (url != null && !urls.contains(url)) urls.add(url);
            return this;
        }

        @Override public void onClick(View v) {
            if (urls.isEmpty()) return;
            Bundle args = new Bundle();
            args.putStringArray("bundle_key_url_string_array", urls.toArray(new String[0]));
            args.putInt("bundle_key_show_index", Math.max(0, urls.indexOf(current)));
            QsHelper.intent2Activity(PhotoViewpagerActivity.class, args, android.R.anim.fade_in, 0);
        }
    }
}

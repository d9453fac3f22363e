package core.app.game.adapter;

import android.view.View;
import com.prinerex.game.adapter.RankingListAdapterItem;

/**
 * Hands the clicks of RankingListAdapterItem's views to its onViewClick.
 */
public class RankingPhotoClickListener implements View.OnClickListener {
    public RankingListAdapterItem host;

    public RankingPhotoClickListener(RankingListAdapterItem host) {
        this.host = host;
    }

    @Override public void onClick(View v) {
        host.onViewClick(v);
    }
}

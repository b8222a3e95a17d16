/*
 * Q&A tab page that hands its Q&A view to the Player of its parent live fragment.
 */
package com.galdarix.liip.driver.school;

import butterknife.BindView;

import com.gensee.player.Player;
import com.gensee.view.GSImplQaView;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;

public class LearnLiveQAFragment extends CommonFragment {

  @BindView(R.id.qaview)
  GSImplQaView qaView;

  Player player;

  public static LearnLiveQAFragment newInstance() {
    return new LearnLiveQAFragment();
  }

  @Override
  protected int getLayout() {
    return R.layout.school_fragment_live_qa;
  }

  @Override
  protected void initView() {
    // The parent must be a LearnLiveFragment whose initView has already created the Player;
    // otherwise the cast or the next call fails.
    if (player == null) {
      player = ((LearnLiveFragment) getParentFragment()).getPlayer();
    }
    player.setGSQaView(qaView);
  }
}

package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import a.b.g.h.E;

class PagerChangeListener implements E.f {
    final _INDEX_ACTIVITY activity;
    PagerChangeListener(_INDEX_ACTIVITY activity){
        this.activity = activity;
    }

    @Override
    public void a(int i, float v, int i1)
    {

    }

    @Override
    public void a(int i)
    {

    }

    @Override
    public void b(int state)
    {

        // scroll state 1: dragging
        if (state == 1){
            // Reloads the list and ends any selection when a drag begins.
            // BoosterListFragment.instance must already be set, or this throws.
            BoosterListFragment.instance.reloadList();
            BoosterListFragment.clearActionMode();
        }
    }

}

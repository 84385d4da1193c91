package app.notices;

import viewmodel.BaseViewModel;

/**
 * A notice shown above the screen's content (the screen's notices frame), bound through its own
 * layout like every other view model of the screen.
 */
public abstract class NoticeState extends BaseViewModel {
    public NoticeState(int layoutId) {
        super(layoutId);
    }
}

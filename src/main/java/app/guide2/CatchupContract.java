/*
 * Presenter contract for a catchup screen: loading a video's details and its similar dratanex.
 */
package app.guide2;

import shortcut.Presenter;

public interface CatchupContract extends Presenter<CatchupView> {

    void loadSimilarDratanex(String videoId);

    void loadDetails(String videoId, String programId);

}

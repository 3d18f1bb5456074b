/*
 * Tracks the current game in one GameInfo object that lives as long as the manager, and supplies
 * the screen that shows a game. setCurrentGame edits that object, so anyone holding it from
 * getGame sees the change.
 */
package unnamed;

import com.seldaro.xrvg.ui.fragment.XRHomeFragment;

/** Which game the app shows and the screen that shows it. */
public class GameManager {

    /** The game this app is made for. */
    public static final int DEFAULT_GAME_ID = 1;

    private final GameInfo game = new GameInfo(DEFAULT_GAME_ID);

    GameInfo getGame() {
        return game;
    }

    public void setCurrentGame(int gameId) {
        game.gameId = gameId;
    }

    /** The current game's screen: the home screen. */
    public BaseFragment getGameFragment() {
        // A new XRHomeFragment is created on every call, whatever the current game is.
        return new XRHomeFragment();
    }

    /** This app shows one game only. */
    public boolean isSingleGame() {
        return true;
    }
}

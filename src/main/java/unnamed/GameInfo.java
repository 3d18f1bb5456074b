/*
 * Mutable holder of the current game's id and the user's rank in it; GameManager changes the id in
 * place.
 */
package unnamed;

/** The current game: its id and the user's rank in it. */
public class GameInfo {

    int gameId;
    int userRank;

    GameInfo(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }

    public int getUserRank() {
        return userRank;
    }
}

package unnamed;

public interface LoginCallback2 {

    void onResult(boolean success, String openId, int thirdType, String accessToken);

    void onError(String openId, int thirdType, String token);

}

package cn.veltelio.common.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class DefaultConnectionFactory implements ConnectionFactory {
    @Override
    public HttpURLConnection openConnection(URL url) throws IOException {
        // The cast holds for http and https URLs; other schemes throw ClassCastException, which the
        // worker delivers as the request's error.
        return (HttpURLConnection) url.openConnection();
    }
}

package standin;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the BD-Live server: a static file server on this machine's loopback address over a
 * folder such as stubs/server/, which holds the record <disc id>.properties of each disc and the
 * files it names. It prints each request it gets.
 */
public class BDLiveServer implements HttpHandler
{
    private final File root;

    private BDLiveServer(File root)
    {
        this.root = root;
    }

    public static HttpServer start(File root, int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new BDLiveServer(root));
        server.start();
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI());

        File file = new File(root, exchange.getRequestURI().getPath());
        if (file.isFile())
        {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        else
        {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}

/*
 * STAND-IN for the vendor's download host (the version file and the installer that the upgrade
 * check fetches), which can't be had here: a small HTTPS file server serving a folder on
 * 127.0.0.1:443. The host names that the program uses point at 127.0.0.1 through hosts-file
 * entries, and setup.sh makes its certificate and the program's truststore.
 *
 * java stubs/download-host/DownloadHost.java <served folder> <keystore.p12> [port]
 */
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DownloadHost
{
	public static void main(String[] _args) throws Exception
	{
		Path root = Path.of(_args[0]).toAbsolutePath().normalize();
		char[] password = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(_args[1]))
		{
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);

		int iPort = _args.length > 2 ? Integer.parseInt(_args[2]) : 443;
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", iPort), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ctx));
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (!file.startsWith(root) || !Files.isRegularFile(file))
			{
				exchange.sendResponseHeaders(404, -1);
			}
			else
			{
				byte[] data = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, data.length);
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(data);
				}
			}
			exchange.close();
		});
		server.start();
		System.out.println("Serving " + root + " on https://127.0.0.1:" + iPort + "/");
	}
}

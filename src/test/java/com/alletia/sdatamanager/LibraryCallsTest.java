/*
 * Calls the data-manager library the way an app would, against the local movie service of
 * MovieServiceRule or a throwaway HttpServer. Web service calls pass a WSRequestParams subclass to
 * WebserviceRequestAsyncTask.getWSResponse and report to an SDataManagerListener. Downloads run
 * through a FileDownloader subclass whose listener records the size, the file or the error. Each
 * test starts the work, polls with await until a callback has stored a value in an
 * AtomicReference, then asserts on what was stored.
 */
package com.alletia.sdatamanager;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alletia.estrenos.datamanager.webservices.results.VideosResult;
import com.alletia.sdatamanager.webservices.SDataManager;
import com.alletia.sdatamanager.webservices.WebserviceRequestAsyncTask;
import com.alletia.sdatamanager.webservices.listeners.SDataManagerListener;
import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sdatamanager.webservices.results.BasicWSResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import localservices.MovieServiceRule;

import static localservices.MovieServiceRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    @Rule
    public MovieServiceRule service = new MovieServiceRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A call as a library caller writes it: a JSON body, to a path of the service.
     */
    public static class VideosCall extends WSRequestParams {
        private int idMovie;

        /**
         * Base and path are set separately, the body is sent as JSON, and the response class is
         * named by its full class name; the last test shows that an HTTP error still arrives as a
         * VideosResult.
         */
        VideosCall(String base, String path, int idMovie, SDataManagerListener listener) {
            super(listener);
            this.idMovie = idMovie;
            setUrlBase(base);
            setUrlRequest(path);
            setSendAsJSON(true);
            setBasicWSResultClassName(VideosResult.class.getName());
        }

        @Override
        public String encapsulateGeneralFields() {
            return "";
        }
    }

    /**
     * Keeps the result of whichever callback ran; the references let the test thread read what the
     * callback thread wrote.
     */
    private static class Listener implements SDataManagerListener {
        final AtomicReference<BasicWSResult> completed = new AtomicReference<>();
        final AtomicReference<BasicWSResult> failed = new AtomicReference<>();

        @Override
        public void onCompletion(BasicWSResult result) {
            completed.set(result);
        }

        @Override
        public void onError(BasicWSResult result) {
            failed.set(result);
        }
    }

    /**
     * What a download reports to its listener.
     */
    private static class Download implements FileDownloader.DownloadListener {
        /**
         * Size comes from onConnected and is compared with the saved file's length.
         */
        final AtomicReference<Long> size = new AtomicReference<>();
        final AtomicReference<File> done = new AtomicReference<>();
        final AtomicReference<String> failed = new AtomicReference<>();

        @Override
        public void onConnected(long s) {
            size.set(s);
        }

        @Override
        public void onProgress(long progress, long total) {
        }

        @Override
        public void onComplete(File f) {
            done.set(f);
        }

        @Override
        public void onError(String msg, Exception ex) {
            failed.set(msg);
        }
    }

    /**
     * The two constructors take the URL and the file name in opposite orders, because each passes
     * its arguments straight to the matching FileDownloader constructor; files go in a folder
     * named images.
     */
    private static class Downloader extends FileDownloader {
        Downloader(Context context, String remoteUrl, String filename, DownloadListener listener) {
            super(context, remoteUrl, filename, listener);
        }

        Downloader(Context context, String filename, String remoteUrl, String user, String pass, DownloadListener listener) {
            super(context, filename, remoteUrl, user, pass, listener);
        }

        @Override
        protected boolean progressEnabled() {
            return true;
        }

        @Override
        protected String getDownloadFolderName() {
            return "images";
        }
    }

    @Test
    public void fileDownloaderSavesTheFileInTheFilesFolder() throws Exception {
        Download download = new Download();
        new Downloader(context, service.getUrl() + "img/poster/3.png", "poster.png", download).start(null);

        // && binds tighter than ||, so this waits for a failure, or for both the file and the size
        // that the next assertions read.
        await(() -> download.failed.get() != null || download.done.get() != null && download.size.get() != null);
        assertNull(download.failed.get());
        File file = download.done.get();
        // The file lands in the app's files directory, under the folder name from
        // getDownloadFolderName and the requested file name.
        assertEquals(new File(context.getFilesDir(), "images/poster.png").getAbsolutePath(), file.getAbsolutePath());
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(download.size.get().longValue(), bytes.length);
        // Compares the first four bytes with the start of the PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(bytes, 4));
    }

    @Test
    public void fileDownloaderSendsItsUserAndPassword() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/private.txt", exchange -> {
            // Answers 200 only when the Authorization header holds Basic plus the Base64 of the
            // user and password passed below, joined by a colon, and 401 otherwise.
            String expected = "Basic " + Base64.getEncoder().encodeToString("ana:secret".getBytes("UTF-8"));
            byte[] body = "private".getBytes("UTF-8");
            exchange.sendResponseHeaders(expected.equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 200 : 401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Download download = new Download();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/private.txt";
            // File name first, then URL, user and password, to match the second constructor.
            new Downloader(context, "private.txt", url, "ana", "secret", download).start(null);
            await(() -> download.done.get() != null || download.failed.get() != null);
        } finally {
            server.stop(0);
        }
        assertEquals("private", new String(Files.readAllBytes(download.done.get().toPath()), "UTF-8"));
    }

    @Test
    public void multipartRequestReachesTheServiceThroughMultipartSender() {
        Listener listener = new Listener();
        VideosCall call = new VideosCall(service.getUrl(), "movie/videos", 2, listener);
        // The same JSON call is sent as a multipart POST; its result must parse as for any other
        // call.
        call.setHttpMethod(SDataManager.HttpMethod.POST_MULTIPART);
        WebserviceRequestAsyncTask.getWSResponse(context, call, null);

        await(() -> listener.completed.get() != null || listener.failed.get() != null);
        VideosResult result = (VideosResult) listener.completed.get();
        assertEquals(2, result.getVideos().size());
        assertEquals(1002, result.getVideos().get(0).getId());
    }

    @Test
    public void httpErrorStatusEndsInAnEmptyKO() {
        Listener listener = new Listener();
        WebserviceRequestAsyncTask.getWSResponse(context, new VideosCall(service.getUrl(), "movie/unknown", 2, listener), null);

        await(() -> listener.failed.get() != null || listener.completed.get() != null);
        // An HTTP error reaches onError, not onCompletion, with a result of the configured class
        // that is marked KO and carries the status code and an empty message.
        BasicWSResult result = listener.failed.get();
        assertTrue(result instanceof VideosResult);
        assertTrue(result.isKO());
        assertEquals(404, result.getHttpCode());
        assertEquals("", result.getStrMsg());
    }
}

/*
 * Exercises cloud archive saves and reads through the v1 static API and the v2 archive objects,
 * each test under a freshly signed-in user on a local test server. Every callback is turned into a
 * value in an AtomicReference, and await pumps the Robolectric main looper until that value
 * appears. calls() filters the server's recorded route calls down to the current user, so a test
 * can assert which network steps a save or read took and in what order. cacheFile and
 * assertUnlocked look into ArchivePaths and the per-id lock map of ArchiveFileManager to check
 * cache hits and that every outcome releases its lock.
 */
package com.m3839.sdk.archives;

import com.cocos.game.Launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.archives.listener.HykbReadArchivesListener;
import com.m3839.sdk.archives.listener.HykbSaveArchivesListener;
import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.encrypt.Md5Utils;
import com.m3839.sdk.common.env.EnvConfig;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.SignInProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ArchivesRoutes;
import standin.SdkServer;

/** Cloud saves driven from a game developer's calls, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesJobsTest {
    private SdkServer server;
    private Launcher game;
    private String uid;

    /** A caller's sign-in of a new account (a fresh user per test keeps the server's archives apart). */
    @Before
    public void signIn() throws Exception {
        game = new Launcher().start();
        SignInProcess.reset();
        server = SdkServer.start();
        // The returned userId is the prefix the server's call log uses, which calls() relies on to
        // keep this test's entries apart from earlier tests'.
        uid = SignInProcess.signIn(game, "10001", SignInProcess.nick()).userId;
    }

    /** Collects "ok" (with the archive) or "code:msg" from one v2 call. */
    static final class Result implements HykbV2ArchivesListener {
        /**
         * Stays null until a callback fires, which is what await polls for.
         */
        final AtomicReference<String> outcome = new AtomicReference<>();
        /**
         * Only a success sets this; after a failure it stays null.
         */
        HykbV2GameArchives archives;

        @Override
        public void onSuccess(HykbV2GameArchives archives) {
            this.archives = archives;
            outcome.set("ok");
        }

        @Override
        public void onFailed(int code, String message) {
            outcome.set(code + ":" + message);
        }

        /**
         * Returns null if no callback came within the wait, so the caller's assertEquals then
         * fails rather than hangs.
         */
        String get() {
            await(outcome);
            return outcome.get();
        }
    }

    /**
     * Gives up silently after 10 000 ms. Each round runs the main looper's queued tasks, so
     * callbacks posted there fire, then sleeps 5 ms so background work can go on. An interrupt is
     * rethrown as an AssertionError to fail the test.
     */
    static void await(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Title and content may be null, as read() does, since a read needs only the id.
     */
    private static HykbV2GameArchives archive(int id, String title, String content) {
        HykbV2GameArchives a = new HykbV2GameArchives();
        a.setArchivesId(id);
        a.setArchivesTitle(title);
        a.setArchivesContent(content);
        return a;
    }

    private static String save(HykbV2GameArchives a) {
        Result r = new Result();
        a.saveArchive(r);
        return r.get();
    }

    /**
     * Returns the whole Result so a test can check both the outcome string and the archive; the
     * r.get() call is only there to wait.
     */
    private static Result read(int id) {
        Result r = new Result();
        archive(id, null, null).readArchive(r);
        r.get();
        return r;
    }

    /**
     * Log entries look like "<uid> <name>": for uid "42", "42 save" becomes "save". The trailing
     * space in the prefix stops uid "4" from matching "42 save".
     */
    private List<String> calls() {
        List<String> mine = new ArrayList<>();
        for (String c : ArchivesRoutes.CALLS) {
            if (c.startsWith(uid + " ")) mine.add(c.substring(uid.length() + 1));
        }
        return mine;
    }

    /**
     * The file a read of this id expects to hold this exact content: the cache directory of the id
     * joined with a key built from the id and the MD5 of the content.
     */
    private static File cacheFile(int id, String content) {
        return new File(ArchivePaths.getCacheDirectory(id)
                + ArchivePaths.buildCacheKey(id, Md5Utils.md5(content)));
    }

    /**
     * An id with no entry in the lock map makes get return null and this fail with a
     * NullPointerException.
     */
    private static void assertUnlocked(int id) {
        ReentrantReadWriteLock lock = ArchiveFileManager.getInstance().locks.get(id);
        assertFalse(lock.isWriteLocked());
        assertEquals(0, lock.getReadLockCount());
    }

    @Test
    public void listAllArchives() {
        // The list assertions below go by index, so the server is expected to return id 3 before
        // id 5.
        assertEquals("ok", save(archive(3, "第三关", "c3")));
        assertEquals("ok", save(archive(5, "boss", "c5")));
        AtomicReference<List<HykbV2GameArchives>> list = new AtomicReference<>();
        new HykbV2GameArchives().queryAllArchive(new HykbV2AllArchivesListener() {
            @Override
            public void onSuccess(List<HykbV2GameArchives> archives) {
                list.set(archives);
            }

            @Override
            public void onFailed(int code, String message) {
                throw new AssertionError(code + message);
            }
        });
        await(list);
        assertEquals(2, list.get().size());
        assertEquals(3, list.get().get(0).getArchivesId());
        assertEquals("第三关", list.get().get(0).getArchivesTitle());
        assertEquals("boss", list.get().get(1).getArchivesTitle());
        assertFalse(list.get().get(1).getUpdateTime().isEmpty());
    }

    /** v1: what a save sends, a read of its index gives back. */
    @Test
    public void v1SaveThenRead() {
        GameArchivesDataBean bean = new GameArchivesDataBean();
        bean.setArchivesId(1);
        bean.setArchivesTitle("第一关");
        bean.setArchivesContent("data");
        AtomicReference<String> saved = new AtomicReference<>();
        AtomicReference<GameArchivesDataBean> read = new AtomicReference<>();
        HykbGameArchives.saveArchivesData(bean, new HykbSaveArchivesListener() {
            public void onSuccess() {
                saved.set("ok");
            }

            public void onFailed(int code, String message) {
                saved.set(code + ":" + message);
            }
        });
        await(saved);
        assertEquals("ok", saved.get());
        // The same bean is passed again; its id picks the archive to read.
        HykbGameArchives.readArchivesData(bean, new HykbReadArchivesListener() {
            public void onSuccess(GameArchivesDataBean b) {
                read.set(b);
            }

            public void onFailed(int code, String message) {
                throw new AssertionError(code + message);
            }
        });
        await(read);
        assertEquals("第一关", read.get().getArchivesTitle());
        assertEquals("data", read.get().getArchivesContent());
    }

    @Test
    public void readHitsCacheOrDownloads() throws Exception {
        // Overwriting the cached file with different bytes shows whether the next read took its
        // content from disk or from the server.
        assertEquals("ok", save(archive(2, "t", "from server")));
        File cached = cacheFile(2, "from server");
        java.nio.file.Files.write(cached.toPath(), "from cache".getBytes());
        assertEquals("from cache", read(2).archives.getArchivesContent());
        // With the file gone, the next read must download, and it writes the cache file back.
        assertTrue(cached.delete());
        Result downloaded = read(2);
        assertEquals("from server", downloaded.archives.getArchivesContent());
        assertArrayEquals("from server".getBytes(), downloaded.archives.getArchivesContentBytes());
        assertFalse(downloaded.archives.getUpdateTime().isEmpty());
        assertTrue(cached.isFile());
        // One save sends save plus upload. The cached read still asks for the archive's detail
        // ("read"). The second read asks again and then fetches the file.
        assertEquals(List.of("save", "upload", "read", "read", "file"), calls());
    }

    @Test
    public void unchangedContentSkipsUpload() {
        assertEquals("ok", save(archive(4, "t", "same")));
        assertEquals("ok", save(archive(4, "t", "same")));
        // The second save of identical content makes no second upload call.
        assertEquals(List.of("save", "upload", "save"), calls());
    }

    @Test
    public void secondCallWithinThreeSecondsIsRefused() {
        HykbV2GameArchives a = archive(6, "t", "x");
        assertEquals("ok", save(a));
        assertEquals("103:操作过于频繁", save(a));
        // This third call is still within the three seconds, yet reports empty content, so the
        // empty-content check runs before the frequency check.
        assertEquals("20002:The archive content is empty", save(archive(6, "t", null)));
    }

    @Test
    public void lockReleasedOnEveryPath() throws Exception {
        // a pull in flight holds the read lock: a push is answered, not dropped
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        // A lock put in place by hand for id 7 stands for a pull in progress.
        ArchiveFileManager.getInstance().locks.put(7, lock);
        lock.readLock().lock();
        assertEquals("103:操作过于频繁", save(archive(7, "t", "v1")));
        // Released before going on; while it is held, every save of id 7 is refused.
        lock.readLock().unlock();

        assertEquals("ok", save(archive(7, "t", "v1")));
        assertUnlocked(7);
        assertEquals("ok", save(archive(7, "t", "v1")));
        assertUnlocked(7);
        assertEquals("ok", read(7).outcome.get());
        assertUnlocked(7);
        // Id 8 was never saved, so this covers the failure path of a read.
        assertEquals("1008:存档不存在", read(8).outcome.get());
        assertUnlocked(8);

        // unreadable replies: the read's detail, and the upload's answer
        server.route("bad/", r -> r.path.endsWith("v2/save") && r.files.isEmpty()
                ? SdkServer.envelope(1000, "ok", new JSONObject().put("md5file", "")) : "<html>busy</html>");
        System.setProperty(EnvConfig.HOST_PROPERTY, server.baseUrl() + "bad/");
        assertTrue(read(7).outcome.get().startsWith("-1:"));
        assertUnlocked(7);
        assertEquals("-1:服务端异常", save(archive(7, "t", "v2")));
        assertUnlocked(7);
        // Logging out and pointing back at the working host means the 1004 below comes from the
        // login state, not from a bad reply.
        HykbLogin.logout(game.activity());
        System.setProperty(EnvConfig.HOST_PROPERTY, server.baseUrl());
        assertEquals("1004:用户未登录", save(archive(7, "t", "v3")));
        assertUnlocked(7);
    }
}

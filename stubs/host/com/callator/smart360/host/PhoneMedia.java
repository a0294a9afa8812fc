package com.callator.smart360.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the phone's media: its SD card, with the songs (WAV) and videos (AVI) of the folder
 * media/ beside this file in its Music and Movies folders, and the media provider (MediaStore's
 * "media" authority) that lists them. Like Android's media scanner, the provider reads each file
 * itself: the title and singer from the file's INFO tags, the length from its header; the rows are
 * kept in an in-memory SQLite database, queried with the caller's selection. The phone's
 * MediaPlayer reads the same header, so it plays them. install() is called by the test (or
 * Phone) that needs the media.
 */
public class PhoneMedia extends ContentProvider {

    private static final String SEED_DIR = "stubs/host/com/callator/smart360/host/media";
    private static final UriMatcher TABLES = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] TABLE_NAMES = {"audio", "video"};

    static {
        TABLES.addURI(MediaStore.AUTHORITY, "external/audio/media", 0);
        TABLES.addURI(MediaStore.AUTHORITY, "external/video/media", 1);
    }

    private SQLiteDatabase db;

    /**
     * Mounts the SD card, puts the media files on it and registers the media provider. The card
     * reports its size and free space as a phone's does: those of the disk that holds its folder.
     */
    public static void install() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File card = Environment.getExternalStorageDirectory();
        card.mkdirs();
        ShadowStatFs.registerStats(card, blocks(card.getTotalSpace()), blocks(card.getFreeSpace()), blocks(card.getUsableSpace()));
        File[] files = new File(System.getProperty("user.dir"), SEED_DIR).listFiles();
        if (files == null) {
            throw new IllegalStateException(SEED_DIR + " not found");
        }
        try {
            for (File file : files) {
                File dir = Environment.getExternalStoragePublicDirectory(file.getName().endsWith(".avi")
                        ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_MUSIC);
                dir.mkdirs();
                Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
    }

    /** So many of StatFs's blocks. */
    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : TABLE_NAMES) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " title TEXT, artist TEXT, duration INTEGER, mime_type TEXT, is_music INTEGER,"
                    + " bookmark INTEGER, _size INTEGER)");
        }
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        return true;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                Riff riff = new Riff(files[i]);
                boolean video = "AVI ".equals(riff.form);
                ContentValues row = new ContentValues();
                row.put("_data", files[i].getPath());
                row.put("_display_name", files[i].getName());
                row.put("title", riff.title != null ? riff.title : files[i].getName().replaceFirst("\\.[^.]*$", ""));
                row.put("artist", riff.artist);
                row.put("duration", riff.duration);
                row.put("mime_type", video ? "video/avi" : "audio/x-wav");
                row.put("is_music", video ? 0 : 1);
                row.put("bookmark", 0);
                row.put("_size", files[i].length());
                db.insert(video ? "video" : "audio", null, row);
            } catch (IOException e) {
                // Not a file the scanner knows: not listed.
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int table = TABLES.match(uri);
        if (table < 0) {
            return null;
        }
        return db.query(TABLE_NAMES[table], projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * What the scanner reads of a RIFF file (WAV or AVI): its form, the INFO tags INAM (title) and
     * IART (artist), and the length in milliseconds (a WAV's data over its byte rate, an AVI's frames
     * times the frame time).
     */
    static final class Riff {
        String form;
        String title;
        String artist;
        long duration;
        private long byteRate;
        private long dataSize;

        Riff(File file) throws IOException {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                if (!"RIFF".equals(id(in))) {
                    throw new IOException("not RIFF");
                }
                long end = 8 + u32(in);
                form = id(in);
                chunks(in, Math.min(end, in.length()), false);
            } finally {
                in.close();
            }
            if (byteRate > 0) {
                duration = dataSize * 1000 / byteRate;
            }
        }

        private void chunks(RandomAccessFile in, long end, boolean info) throws IOException {
            while (in.getFilePointer() + 8 <= end) {
                String id = id(in);
                long size = u32(in);
                long next = in.getFilePointer() + size + (size & 1);
                if ("LIST".equals(id)) {
                    chunks(in, in.getFilePointer() + size, "INFO".equals(id(in)));
                } else if (info && ("INAM".equals(id) || "IART".equals(id))) {
                    byte[] text = new byte[(int) size];
                    in.readFully(text);
                    int n = 0;
                    while (n < text.length && text[n] != 0) {
                        n++;
                    }
                    String value = new String(text, 0, n, StandardCharsets.UTF_8);
                    if ("INAM".equals(id)) {
                        title = value;
                    } else {
                        artist = value;
                    }
                } else if ("fmt ".equals(id)) {
                    in.skipBytes(8);
                    byteRate = u32(in);
                } else if ("data".equals(id)) {
                    dataSize = size;
                } else if ("avih".equals(id)) {
                    long frameMicros = u32(in);
                    in.skipBytes(12);
                    duration = frameMicros * u32(in) / 1000;
                }
                in.seek(next);
            }
        }

        private static String id(RandomAccessFile in) throws IOException {
            byte[] b = new byte[4];
            in.readFully(b);
            return new String(b, StandardCharsets.US_ASCII);
        }

        private static long u32(RandomAccessFile in) throws IOException {
            long v = 0;
            for (int i = 0; i < 4; i++) {
                v |= (long) in.read() << (8 * i);
            }
            return v;
        }
    }
}

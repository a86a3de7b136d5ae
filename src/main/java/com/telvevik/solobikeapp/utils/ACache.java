/*
 * File-backed cache in the ACache folder under the app cache directory. put turns the value into
 * bytes, as UTF-8 for strings or by Java serialisation for other objects. write stores an 8-byte
 * expiry time followed by those bytes. getAsString and getAsObject both go through read, which
 * checks the expiry, deletes an expired file and strips the header. Each ACache.get call makes a
 * new instance over the same directory.
 */
package com.telvevik.solobikeapp.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * 应用缓存目录下的小型文件缓存。每个键一个文件：先是到期时间（毫秒，0表示永不过期），后面是内容。
 * 过期的条目在读取时删除。
 */
public class ACache {

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        mCacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        write(key, value.getBytes(StandardCharsets.UTF_8), 0);
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /**
     * @param saveTime 保存的秒数，0表示永不过期
     */
    public void put(String key, Serializable value, int saveTime) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // If serialisation fails, nothing is written, so any earlier entry for the key stays.
            return;
        }
        write(key, bytes.toByteArray(), saveTime);
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 没有、已过期或不是对象时返回null
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            // This also returns null for entries written by put(String, String), because their
            // bytes are not a serialised object.
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        // The file name is the key's hashCode, so keys with equal hash codes share one file.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] data, int saveTime) {
        // The 1000L keeps the multiplication in long: saveTime 60 at time T gives T + 60000, and
        // large second counts cannot overflow int.
        long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(deadline);
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long deadline = in.readLong();
            // An entry is still valid at exactly its deadline.
            if (deadline != 0 && System.currentTimeMillis() > deadline) {
                in.close();
                file.delete();
                return null;
            }
            // The 8 subtracted is the long header that was already read.
            byte[] data = new byte[(int) file.length() - 8];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}

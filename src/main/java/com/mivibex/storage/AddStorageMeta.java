/*
 * Builds the serialized list of storage records. createStorageMetaBytes turns a StorageMetaInfo
 * into a protobuf MetaInfo, appends it to the list already stored in metas.data under the misc
 * directory, and returns the whole list as bytes. If that file cannot be read or parsed, it is
 * deleted and the result holds only the new record. Big-endian int/byte conversion helpers sit
 * alongside.
 */
package com.mivibex.storage;

import android.os.Build;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mivibex.common.MPUPath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AddStorageMeta {


    /**
     * Copies the info object onto the protobuf builder field by field. Position and rank are
     * copied only inside the conditional block below.
     */
    private static StorageMeta.MetaInfo createStorageMeta(StorageMetaInfo info) {
        StorageMeta.MetaInfo.Builder builder = StorageMeta.MetaInfo.newBuilder();
        builder.setPid(info.pid);
        builder.setLength(info.length);
        builder.setDate(info.date);
        builder.setGx(info.gx);
        builder.setGy(info.gy);
        builder.setFn(info.fn);
        builder.setJno(info.jno);
        builder.setIsvalid(info.isvalid);
        builder.setEncrypted(info.encrypted);
        builder.setSos(info.sos);
        builder.setSn(info.sn);
        builder.setMark(info.mark);
        builder.setModelname(info.modelname);
        builder.setModelnum(info.modelnum);
        builder.setProductcode(info.productcode);
        if (Build.MODEL.equals("msm8953 for arm64") && "".equals("VM750")) {
            builder.setPosition(info.position);
            builder.setRank(info.rank);
        }
        return builder.build();
    }

    private static StorageMeta.MetaList createStorageMetaList(StorageMeta.MetaInfo mStorageMeta) {
        StorageMeta.MetaList mMetaList = null;

        // Parses the stored list, reopens it as a builder and appends the new record, so earlier
        // records keep their order and the new one comes last. Any exception from reading or
        // parsing goes to the catch.
        try {
            mMetaList = StorageMeta.MetaList.newBuilder(StorageMeta.MetaList.parseFrom(getBytes(MPUPath.MPU_PATH_HYTERA_MISC + "/metas.data"))).addMetas(mStorageMeta).build();
        } catch (Exception e1) {
            // A stored file that fails here is handed to MPUPath.deleteDir for removal, and null
            // is returned.
            MPUPath.deleteDir(MPUPath.MPU_PATH_HYTERA_MISC + "/metas.data");
            e1.printStackTrace();
        }
        return mMetaList;
    }

    public static byte[] createStorageMetaBytes(StorageMetaInfo info) {
        StorageMeta.MetaInfo mStorageMeta = createStorageMeta(info);
        StorageMeta.MetaList mMetaList = createStorageMetaList(mStorageMeta);
        // Null means the stored list was unavailable, so a list holding only this record is built
        // instead.
        if (mMetaList == null) {
            mMetaList = StorageMeta.MetaList.newBuilder().addMetas(mStorageMeta).build();
        }
        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        // If writeTo throws, whatever bytes were written before the failure are returned, possibly
        // none.
        try {
            mMetaList.writeTo(mByteArrayOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mByteArrayOutputStream.toByteArray();
    }

    public static void deserialization(byte[] mByte) {
        try {
            StorageMeta.MetaList metaList = StorageMeta.MetaList.parseFrom(mByte);
            for (int i = 0; i < metaList.getMetasCount(); i++) {
                metaList.getMetas(i);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Big-endian: the most significant byte goes to index 0. For example, 0x01020304 gives {0x01,
     * 0x02, 0x03, 0x04}, and -1 gives four 0xFF bytes.
     */
    public static byte[] intToBytes(int value) {
        byte[] result = new byte[4];
        result[3] = (byte) (value & 0xFF);
        result[2] = (byte) ((value >> 8) & 0xFF);
        result[1] = (byte) ((value >> 16) & 0xFF);
        result[0] = (byte) ((value >> 24) & 0xFF);
        return result;
    }

    /**
     * Inverse of intToBytes, reading the four bytes from offset to offset+3, which must lie inside
     * the array. Each byte is masked with 0xFF before shifting, so a negative byte does not
     * sign-extend into the higher bits. For example, {0x00, 0x00, 0x01, 0xFF} at offset 0 gives
     * 511.
     */
    public static int bytesToInt(byte[] bytes, int offset) {
        int result = 0;
        result |= ((int) bytes[offset] & 0xFF) << 24;
        result |= ((int) bytes[offset + 1] & 0xFF) << 16;
        result |= ((int) bytes[offset + 2] & 0xFF) << 8;
        result |= ((int) bytes[offset + 3] & 0xFF);
        return result;
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks. Returns null when the file is missing
     * or a read fails.
     */
    private static byte[] getBytes(String file) {
        FileInputStream inputStream;
        byte[] bytes = null;
        try {
            File mFile = new File(file);
            inputStream = new FileInputStream(mFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = inputStream.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            inputStream.close();
            bos.close();

            bytes = bos.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

}

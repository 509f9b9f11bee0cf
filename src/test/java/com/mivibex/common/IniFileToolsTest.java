package com.mivibex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivibex.adapter.BVPU_ServerParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IniFileToolsTest {

    @Test
    public void serverIniWrittenByIniManageReadsBack() {
        new File(MPUPath.MPU_PATH_ROOT).mkdirs();
        BVPU_ServerParam param = new BVPU_ServerParam();
        param.szServerAddr = "127.0.0.1";
        param.iServerPort = 9701;
        MPUShareDate date = new MPUShareDate();
        date.setStorageTime(15);
        IniManage.createIni(param, date);

        BVPU_ServerParam read = new BVPU_ServerParam();
        MPUShareDate readDate = new MPUShareDate();
        IniManage.readIni(read, readDate);
        assertEquals("127.0.0.1", read.szServerAddr);
        assertEquals(9701, read.iServerPort);
        assertEquals(15, readDate.getStorageTime());
    }

    @Test
    public void authIniKeepsTheStoredIdAndAnEmptySerialStaysNull() {
        Application app = RuntimeEnvironment.getApplication();
        new File(MPUPath.getBuiltPath(app)).mkdirs();
        IniManage manage = new IniManage(app);
        manage.createAuthIni();
        IniManage.AuthIniEntity first = manage.readAuthIni();
        assertNull(first.szSerialNumber);

        IniFileTools ini = new IniFileTools(new File(MPUPath.getBuiltPath(app), ".PID"));
        ini.set("INFO", "ID", "stored-id");
        ini.save(new File(MPUPath.getBuiltPath(app), ".PID"));
        manage.createAuthIni();
        assertEquals("stored-id", manage.readAuthIni().szAndroidID);
    }

    @Test
    public void crlfFileAsMtpConfigWritesIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "MTP.ini");
        IniFileTools ini = new IniFileTools();
        ini.setLineSeparator("\r\n");
        ini.set("ZFY", "PolNo", "000123");
        ini.set("ZFY", "Width", 1280);
        ini.save(file);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[ZFY]\r\nPolNo=000123\r\nWidth=1280\r\n"));

        IniFileTools read = new IniFileTools(file);
        assertEquals("000123", read.get("ZFY", "PolNo"));
        assertEquals(1280, Integer.parseInt(String.valueOf(read.get("ZFY", "Width"))));
        assertNull(read.get("ZFY", "Height"));
    }
}

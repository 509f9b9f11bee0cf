package com.mivibex.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivibex.adapter.BVCU_Command;
import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.adapter.Payload_FTP_SESSION_OPEN_Stage2;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MivibexFtpServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BufferedReader in;
    private Writer out;

    private String send(String line) throws Exception {
        out.write(line + "\r\n");
        out.flush();
        return in.readLine();
    }

    private Socket pasv() throws Exception {
        Matcher pasv = Pattern.compile("(\\d+),(\\d+),(\\d+),(\\d+),(\\d+),(\\d+)").matcher(send("PASV"));
        assertTrue(pasv.find());
        return new Socket("127.0.0.1", Integer.parseInt(pasv.group(5)) * 256 + Integer.parseInt(pasv.group(6)));
    }

    @Test
    public void dialsThePlatformLogsInAndServesListFilterAndTheListedFile() throws Exception {
        MPUApplication mpu = (MPUApplication) RuntimeEnvironment.getApplication();
        mpu.getServerParam().iDeviceID = 0x1234ABCD;
        final CountDownLatch answered = new CountDownLatch(1);
        final int[] reply = new int[2];
        MPUService service = Robolectric.buildService(MPUService.class).get();
        mpu.setmConnection(service.new Connection() {
            @Override
            public void HandleCmd(BVCU_Command cmd, int errCode, int cmdToken) {
                reply[0] = errCode;
                reply[1] = cmdToken;
                answered.countDown();
            }
        });

        // one finished recording in the storage database
        File dir = tmp.newFolder("Video");
        File clip = new File(dir, "20240501_101010.mp4");
        byte[] content = new byte[1000];
        content[7] = 7;
        Files.write(clip.toPath(), content);
        BVDB_StorageFileInfo info = new BVDB_StorageFileInfo();
        info.szPUID = "1234ABCD";
        info.szFileName = clip.getName();
        info.szFilePath = dir.getPath();
        info.szBeginTime = "20240501_101010";
        info.szEndTime = "20240501_101110";
        info.iFileDuration = 60;
        info.iFileType = 1;
        info.iFileStatus = 0;
        StorageFileDBTools db = new StorageFileDBTools(new MPUDBHelper(mpu));
        db.insert(info);
        db.close();

        ServerSocket platform = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Payload_FTP_SESSION_OPEN_Stage2 stage2 = new Payload_FTP_SESSION_OPEN_Stage2();
        stage2.szAddr = "127.0.0.1";
        stage2.iCmdPort = platform.getLocalPort();
        stage2.szFTPID = "FTP_1";
        stage2.iFTPSessionID = 7;
        stage2.iVersion = 1;
        stage2.iKeyHigh = "12";
        stage2.iKeyLow = "34";
        MivibexFtpServer ftp = new MivibexFtpServer();
        ftp.createFtpServer(mpu, stage2, new BVCU_Command(), 99);

        platform.setSoTimeout(10000);
        Socket s = platform.accept();
        s.setSoTimeout(10000);
        in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
        out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");

        assertEquals("USER 1\\FTP_1\\PU_1234ABCD\\7", in.readLine());
        assertEquals("PASS 1234", send("331 User name okay, need password"));
        out.write("230 User logged in\r\n");
        out.flush();
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(200, reply[0]);
        assertEquals(99, reply[1]);

        // LIST over a passive data connection
        Socket data = pasv();
        assertTrue(send("LIST " + dir.getPath()).startsWith("150"));
        String listing = new BufferedReader(new InputStreamReader(data.getInputStream(), "UTF-8")).readLine();
        assertTrue(listing, listing.endsWith(clip.getName()));
        data.close();
        assertTrue(in.readLine().startsWith("226"));

        // FILTER lists the recordings of the PU between two times (microseconds)
        String line = send("FILTER 0_4102444800000000_0_1234ABCD_-1/0/256");
        assertTrue(line, line.startsWith("123 -rw-rw-rw- 1 ftp Time 1000 "));
        assertTrue(line, line.endsWith(" 60 " + dir.getPath() + "/PU_1234ABCD_00_20240501_101010.mp4"));
        assertEquals("200 --End--", in.readLine());

        // RETR of the listed path sends that recording
        send("TYPE I");
        data = pasv();
        assertTrue(send("RETR " + line.substring(line.lastIndexOf(' ') + 1)).startsWith("150"));
        assertArrayEquals(content, data.getInputStream().readAllBytes());
        assertTrue(in.readLine().startsWith("226"));

        s.close();
        platform.close();
    }
}

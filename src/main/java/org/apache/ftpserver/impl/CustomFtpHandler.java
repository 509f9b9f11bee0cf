package org.apache.ftpserver.impl;

import com.mivibex.adapter.Payload_FTP_SESSION_OPEN_Stage2;

import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.util.FtpUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler of the outbound FTP session (NioCustomListener): the device dialled the platform, so it
 * logs in with USER/PASS from FtpUtils, takes the platform's numeric lines as replies and, once
 * the platform answers 230, serves the platform's commands as the anonymous user.
 */
public class CustomFtpHandler extends DefaultFtpHandler {

    private final Logger LOG = LoggerFactory.getLogger(CustomFtpHandler.class);

    private FtpServerContext context;

    private Payload_FTP_SESSION_OPEN_Stage2 stage2;

    private String userName;

    public void setUserPass(Payload_FTP_SESSION_OPEN_Stage2 stage2, String userName) {
        this.stage2 = stage2;
        this.userName = userName;
    }

    @Override
    public void init(final FtpServerContext context, final Listener listener) {
        super.init(context, listener);
        this.context = context;
    }

    /**
     * Runs the ftplets' onConnect, then sends USER instead of the 220 greeting.
     */
    @Override
    public void sessionOpened(final FtpIoSession session) throws Exception {
        FtpletResult ftpletRet;
        try {
            ftpletRet = context.getFtpletContainer().onConnect(session.getFtpletSession());
        } catch (Exception e) {
            LOG.debug("Ftplet threw exception", e);
            ftpletRet = FtpletResult.DISCONNECT;
        }
        if (ftpletRet == FtpletResult.DISCONNECT) {
            session.close(false).awaitUninterruptibly(10000);
        } else {
            session.updateLastAccessTime();
            session.write(rawReply(FtpUtils.User(stage2, userName)));
        }
    }

    /**
     * A line starting with three digits is the platform's reply: 331 is answered with PASS, 230
     * logs the session in and is handed to the ftplets' afterCommand, others get no answer.
     * Everything else is a command of the platform.
     */
    @Override
    public void messageReceived(final FtpIoSession session, final FtpRequest request) throws Exception {
        String code = request.getCommand();
        if (!code.matches("^\\d{3}.*")) {
            super.messageReceived(session, request);
            return;
        }
        session.updateLastAccessTime();
        LOG.debug("platform reply: {}", request.getRequestLine());
        if (String.valueOf(FtpReply.REPLY_331_USER_NAME_OKAY_NEED_PASSWORD).equals(code)) {
            session.write(rawReply(FtpUtils.Pass(stage2)));
        } else if (String.valueOf(FtpReply.REPLY_230_USER_LOGGED_IN).equals(code)) {
            User user = context.getUserManager().getUserByName("anonymous");
            if (user != null) {
                session.setUser(user);
                session.setLogin(context.getFileSystemManager().createFileSystemView(user));
            }
            FtpletResult ftpletRet;
            try {
                ftpletRet = context.getFtpletContainer().afterCommand(session.getFtpletSession(),
                        request, session.getLastReply());
            } catch (Exception e) {
                LOG.debug("Ftplet container threw exception", e);
                ftpletRet = FtpletResult.DISCONNECT;
            }
            if (ftpletRet == FtpletResult.DISCONNECT) {
                session.close(false).awaitUninterruptibly(10000);
            }
        }
    }

    /**
     * A reply that the encoder sends as the given line (ending with CRLF).
     */
    public static FtpReply rawReply(final String line) {
        return new FtpReply() {
            private final long sentTime = System.currentTimeMillis();

            public int getCode() {
                try {
                    return Integer.parseInt(line.substring(0, 3));
                } catch (RuntimeException e) {
                    return 0;
                }
            }

            public String getMessage() {
                return line.trim();
            }

            public long getSentTime() {
                return sentTime;
            }

            public boolean isPositive() {
                return getCode() < 400;
            }

            @Override
            public String toString() {
                return line;
            }
        };
    }
}

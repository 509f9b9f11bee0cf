package org.apache.ftpserver.listener.nio;

import java.net.InetSocketAddress;
import java.util.Set;

import org.apache.ftpserver.DataConnectionConfiguration;
import org.apache.ftpserver.impl.CustomFtpHandler;
import org.apache.ftpserver.impl.FtpHandler;
import org.apache.ftpserver.impl.FtpIoSession;
import org.apache.ftpserver.impl.FtpServerContext;
import org.apache.ftpserver.ipfilter.SessionFilter;
import org.apache.ftpserver.ssl.SslConfiguration;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listener that dials out with an NIO connector to a single remote address instead of accepting
 * connections; the CustomFtpHandler created in the constructor serves that one connection.
 */
public class NioCustomListener extends AbstractListener {
    private final Logger LOG = LoggerFactory.getLogger( NioCustomListener.class );

    private InetSocketAddress address;

    private SocketConnector connector;

    private FtpServerContext context;

    private FtpHandler handler;
    
    boolean suspended = false;

    public NioCustomListener( final String serverAddress, final int port, final boolean implicitSsl, final SslConfiguration ssl, final DataConnectionConfiguration dataConfig, int idleTimeout, final SessionFilter sessionFilter ) {
        super(serverAddress, port, implicitSsl, ssl, dataConfig, idleTimeout, sessionFilter);
        handler = new CustomFtpHandler();
    }
    
    

    public CustomFtpHandler getCustomFtpHandler() {
    	return (CustomFtpHandler)handler;
    }
    
    /**
     * Start listener
     */
    @Override
    public void start( final FtpServerContext context ) {
        if( isStopped() ) {
            try {
                this.context = context;

                // The connector is created before anything that can throw, so the catch block's
                // stop() has a connector to dispose and isStopped() turns true again.
                connector = new NioSocketConnector();

                // With no server address, InetSocketAddress(port) uses the wildcard address as the
                // connect target.
                if( getServerAddress() != null ) {
                    address = new InetSocketAddress( getServerAddress(), getPort() );
                } else {
                    address = new InetSocketAddress( getPort() );
                }

                connector.getSessionConfig().setReadBufferSize( 2048 );
                connector.getSessionConfig().setIdleTime( IdleStatus.BOTH_IDLE, getIdleTimeout() );

                connector.getSessionConfig().setReceiveBufferSize(512);
                // Filter order matters: the executor is added before the codec, so decoding and
                // the handler run on the context's thread pool rather than the I/O thread.
                connector.getFilterChain().addLast( "threadPool",
                        new ExecutorFilter( context.getThreadPoolExecutor() ) );
                connector.getFilterChain().addLast( "codec",
                        new ProtocolCodecFilter( new FtpServerProtocolCodecFactory() ) );

                // Connect attempts give up after 10 seconds (10 * 1000 ms).
                connector.setConnectTimeoutMillis( 10 * 1000L );
                // The handler is initialised with the context before it is wired in and before
                // connect(), so it is ready for the first session event.
                handler.init(context, this);
                connector.setHandler( new FtpHandlerAdapter(context, handler ) );
                // connect() returns without waiting; a failed connection does not reach the catch
                // block here.
                connector.connect( address );

            } catch( RuntimeException e ) {
                // Any runtime failure disposes the partly built connector so the listener goes
                // back to the stopped state, then the exception is rethrown.
                stop();
                throw e;
            }
        } else {
            throw new IllegalStateException( "Custom listener already started" );
        }
    }

    /**
     * Get all the active sessions
     *
     * @return always null
     */
    @Override
    public Set<FtpIoSession> getActiveSessions() {
        return null;
    }

    /**
     * Resume the listener.
     * At the moment, this code does nothing.
     */
    @Override
    public void resume() {

    }

    /**
     * Suspend the listener.
     * At the moment, this code does nothing.
     */
    @Override
    public synchronized void suspend() {

    }


    /**
     * Stop listener
     */
    @Override
    public void stop() {
        if( connector != null ) {
            connector.dispose();
            connector = null;
        }

        // The context is dropped so a later start() must supply a new one.
        context = null;
    }
    
    @Override
    public boolean isStopped() {
    	// The connector is the only state flag: null means stopped, so start() may run again after
    	// stop() or after a failed start.
    	return connector == null;
    }
    
    /**
     * Check whether the listener has been suspended
     * At the moment, this method always return false.
     *
     * @return The suspension state flag
     */
    @Override
    public boolean isSuspended() {
        return false;
    }
}

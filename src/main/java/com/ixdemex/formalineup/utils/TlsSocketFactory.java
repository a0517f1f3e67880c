/*
 * Wraps the platform's default TLS socket factory and restricts every SSLSocket it creates to
 * TLSv1.1 and TLSv1.2. Each createSocket overload forwards its arguments to the delegate, then
 * passes the result through enableTls before returning it. Cipher suite queries are forwarded
 * unchanged, so only the protocol list is narrowed.
 */
package com.ixdemex.formalineup.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 생성하는 SSL 소켓에서 TLSv1.1, TLSv1.2 프로토콜만 사용하도록 설정한다.
 */
public class TlsSocketFactory extends SSLSocketFactory {


  private SSLSocketFactory delegate;

  public TlsSocketFactory () throws KeyManagementException, NoSuchAlgorithmException {
    SSLContext context = SSLContext.getInstance("TLS");
    // Passing null for key managers, trust managers and randomness makes the context use the JSSE
    // defaults for each.
    context.init(null, null, null);
    delegate = context.getSocketFactory();
  }

  /**
   * The array replaces the whole enabled set, so TLSv1 and TLSv1.3 stay off even where the
   * platform supports them. JSSE rejects names the socket does not support with an
   * IllegalArgumentException. Sockets that are not SSLSocket instances pass through unchanged.
   */
  private Socket enableTls(Socket socket) {
    if (socket != null && (socket instanceof SSLSocket)) {
      ((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
    }
    return  socket;
  }


  @Override
  public Socket createSocket() throws IOException {
    // The unconnected socket has its protocols set here, before any connect and handshake.
    return enableTls(delegate.createSocket());
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }

  @Override
  public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
    // The TLS socket is layered over the already connected socket s, and autoClose decides whether
    // closing it also closes s.
    return enableTls(delegate.createSocket(s, host, port, autoClose));
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
    return enableTls(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
    return enableTls(delegate.createSocket(host, port, localHost, localPort));
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    return enableTls(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    return enableTls(delegate.createSocket(address, port, localAddress, localPort));
  }
}

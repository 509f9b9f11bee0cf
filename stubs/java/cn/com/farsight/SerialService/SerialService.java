// Stand-in for the vendor jar's cn.com.farsight.SerialService.SerialService: keeps the serial descriptor and speed it is opened with.
package cn.com.farsight.SerialService;

public class SerialService {

    private final int fd;
    private final int speed;

    public SerialService(int fd, int speed) {
        this.fd = fd;
        this.speed = speed;
    }
}

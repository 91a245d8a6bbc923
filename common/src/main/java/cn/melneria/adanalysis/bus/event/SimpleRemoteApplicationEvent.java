package cn.melneria.adanalysis.bus.event;

import cn.melneria.adanalysis.bus.dto.EventDTO;
import cn.melneria.adanalysis.bus.enums.CurdEventAction;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.cloud.bus.BusProperties;
import org.springframework.cloud.bus.event.RemoteApplicationEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * A bus event carrying data and, where it has one, the action done to it. The origin is this
 * service's bus id, so the bus sends the event out.
 */
public abstract class SimpleRemoteApplicationEvent<T extends EventDTO> extends RemoteApplicationEvent {

    private T data;
    private CurdEventAction action;

    protected SimpleRemoteApplicationEvent() {
    }

    protected SimpleRemoteApplicationEvent(Object source, T data, String destination) {
        this(source, data, null, destination);
    }

    protected SimpleRemoteApplicationEvent(Object source, T data, CurdEventAction action, String destination) {
        super(source, Origin.busId(), destination);
        this.data = data;
        this.action = action;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public CurdEventAction getAction() {
        return action;
    }

    public void setAction(CurdEventAction action) {
        this.action = action;
    }

    /**
     * Keeps the context of a service on the bus, to read its bus id.
     */
    @Component
    @ConditionalOnClass(name = "org.springframework.cloud.bus.BusProperties")
    public static class Origin implements ApplicationContextAware {
        private static ApplicationContext applicationContext;

        static String busId() {
            return applicationContext == null ? null : applicationContext.getBean(BusProperties.class).getId();
        }

        @Override
        public void setApplicationContext(ApplicationContext applicationContext) {
            Origin.applicationContext = applicationContext;
        }
    }
}

/*
 * Task object that only pairs a CarService with a tag string and defines no behaviour of its own.
 */
package app.service.callback;

import cn.mellator.travel.service.CarService;

import task.ServiceTask;

public class ServiceRequest implements ServiceTask {
    public final CarService service;
    public final String tag;

    public ServiceRequest(CarService service, String tag) {
        this.service = service;
        this.tag = tag;
    }
}

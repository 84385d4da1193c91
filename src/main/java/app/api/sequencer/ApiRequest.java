/*
 * Its package-private constructor limits subclasses to this package's request kinds.
 */
package app.api.sequencer;

/**
 * A request sent to the sequencer's newRequests flow: HelloApiRequest or LocateSiteApiRequest,
 * each with the query parameters of the prompt link that asked for it.
 */
public abstract class ApiRequest {
    ApiRequest() {
    }
}

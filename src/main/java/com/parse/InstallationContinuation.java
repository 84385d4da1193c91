/*
 * Continues a save-installation task by calling back into CachedCurrentInstallationController with
 * the controller and installation captured at construction, so the static handler receives both
 * along with the finished task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class InstallationContinuation implements Continuation {
  public final ParseInstallation installation;
  public final CachedCurrentInstallationController controller;
  public final int kind;

  public InstallationContinuation(
      CachedCurrentInstallationController controller,
      ParseInstallation installation, int kind) {
    this.kind = kind;
    this.controller = controller;
    this.installation = installation;
  }

  @Override
  public Object then(Task saveInstallationTask) throws Exception {
    // Kind 0 routes to c and any other kind to b; both receive the controller, the installation
    // and the task in the same order.
    switch (kind) {
    case 0:
      return CachedCurrentInstallationController.c(controller, installation, saveInstallationTask);
    default:
      return CachedCurrentInstallationController.b(controller, installation, saveInstallationTask);
    }
  }
}

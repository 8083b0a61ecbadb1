// Stand-in for the host game's cargo transfer handler: passed to item tooltips, unused here.
package com.fs.starfarer.api.campaign;

public interface CargoTransferHandlerAPI {
}

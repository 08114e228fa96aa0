package app.device.command;

import app.connector.BaseConnector;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the connector for parts of the SDK that are built lazily and need only the link.
 */
public final class ConnectorHolder {
    @NotNull
    public final BaseConnector connector;

    public ConnectorHolder(@NotNull BaseConnector connector) {
        this.connector = connector;
    }
}

package app.net.data.model;

import java.io.Serializable;

/**
 * Body of data/game/set2. No caller builds one yet, so it carries no fields.
 */
public class GameDataRequest implements Serializable {
}

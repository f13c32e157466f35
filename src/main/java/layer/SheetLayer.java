package layer;

/** The layer of a sprite from its own sheet: the sheet is requested when the layer first runs. */
public class SheetLayer extends SpriteLayer {
    public SheetLayer(SheetSprite sprite) {
        super(sprite);
    }

    @Override
    public void update(float delta) {
        ((SheetSprite) animation).load();
        super.update(delta);
    }
}

// Applies to the page what the app posts: the canvas scale and offset of pinch and pan, and scripts to run in it.
const port = browser.runtime.connectNative("owwBridge");
port.onMessage.addListener(message => {
  if (message.type === "canvas") {
    const style = document.documentElement.style;
    const ratio = window.devicePixelRatio || 1;
    style.transformOrigin = "0 0";
    style.transform = `translate(${message.x / ratio}px, ${message.y / ratio}px) scale(${message.scale})`;
    style.willChange = message.gesture ? "transform" : "";
  } else if (message.type === "eval") {
    window.wrappedJSObject.eval(message.script);
  }
});
